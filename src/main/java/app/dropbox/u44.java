package app.dropbox;

import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldRole;

/** Stand-in for Compose Material3 adaptive's pane order (obfuscated name): three roles in order. */
public final class u44 {
    public final ThreePaneScaffoldRole first;
    public final ThreePaneScaffoldRole second;
    public final ThreePaneScaffoldRole third;

    public u44(ThreePaneScaffoldRole first, ThreePaneScaffoldRole second, ThreePaneScaffoldRole third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
