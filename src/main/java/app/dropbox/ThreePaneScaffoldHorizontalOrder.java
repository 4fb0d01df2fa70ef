/*
 * Holds the three pane roles of a three-pane scaffold in start-to-end order, as final fields that
 * the constructor sets once and never changes.
 */
package app.dropbox;

import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldRole;

/** Compose Material3 adaptive's ThreePaneScaffoldHorizontalOrder: the three pane roles from start to end. */
public final class ThreePaneScaffoldHorizontalOrder {
    public final ThreePaneScaffoldRole firstPane;
    public final ThreePaneScaffoldRole secondPane;
    public final ThreePaneScaffoldRole thirdPane;

    /**
     * Stores the arguments as given, in the order the panes appear; it checks for neither null nor
     * repeated roles.
     */
    public ThreePaneScaffoldHorizontalOrder(ThreePaneScaffoldRole firstPane, ThreePaneScaffoldRole secondPane,
            ThreePaneScaffoldRole thirdPane) {
        this.firstPane = firstPane;
        this.secondPane = secondPane;
        this.thirdPane = thirdPane;
    }
}
