package androidx.compose.ui.unit;

/** Stand-in for Compose UI's LayoutDirection (no Compose artifact is in the build). */
public enum LayoutDirection {
    Ltr,
    Rtl
}
