package androidx.compose.ui.node;

/**
 * Stand-in for Compose UI's LayoutNode (androidx.compose.ui:ui), which is not on the class path.
 * Only the member the first commit calls is here: H(), the minified name of isAttached().
 */
public abstract class LayoutNode {
    /** Whether the node is attached to an owner. */
    public abstract boolean H();
}
