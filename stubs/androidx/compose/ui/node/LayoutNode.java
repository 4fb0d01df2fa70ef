package androidx.compose.ui.node;

/**
 * Stand-in for Compose UI's LayoutNode (androidx.compose.ui:ui), which is not on the class path.
 * Only the members the code uses are here: isAttached(), and lookaheadRoot, which SettingsHelper's
 * depth-sorted sets read.
 */
public abstract class LayoutNode {
    /** The node's lookahead root, null when it takes part in no lookahead. */
    public LayoutNode lookaheadRoot;

    /** Whether the node is attached to an owner. */
    public abstract boolean isAttached();
}
