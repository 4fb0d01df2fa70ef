package androidx.compose.ui.node;

/**
 * Stand-in for Compose UI's LayoutNode (no Compose artifact is in the build): only what the
 * repackaged Compose internals of SettingsHelper and DropboxRemoteStore read.
 */
public class LayoutNode {
    /** The node's lookahead root, null when it takes part in no lookahead. */
    public LayoutNode v;
}
