package app.dropbox;

import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldRole;

/** Stand-in for a saved pair of pane roles as {@link MultiFunction} reads it. */
public class PairRoles {
    public ThreePaneScaffoldRole first;
    public ThreePaneScaffoldRole second;
}
