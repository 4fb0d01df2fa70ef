package app.dropbox;

import java.util.ArrayList;

/** A constraint-layout widget holding children, measured and laid out by BasicMeasure. */
public abstract class WidgetContainer extends Widget {
    public int paddingLeft;
    public int paddingTop;
    /** The pass the next layout runs for. */
    public int layoutPass;
    public final ArrayList<Widget> children = new ArrayList<>();
    public final LayoutState layoutState = new LayoutState();

    /** Lays the children out again. */
    public abstract void requestLayout();

    /** Whether the container's layout must be solved again. */
    public static final class LayoutState {
        public boolean needsUpdate;
    }
}
