package androidx.compose.material3.adaptive.layout;

/** Stand-in for Compose Material3 adaptive's pane roles; Compose is not in this build. */
public enum ThreePaneScaffoldRole {
    Primary, Secondary, Tertiary
}
