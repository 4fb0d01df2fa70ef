package androidx.compose.ui.node;

/** Stand-in for Compose UI's LayoutNode under the shrunk name SettingsHelper's depth-sorted sets use. */
public abstract class h extends LayoutNode {
}
