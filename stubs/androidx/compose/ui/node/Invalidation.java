package androidx.compose.ui.node;

/** Stand-in for Compose UI's internal Invalidation: which pass a node must run again. */
public enum Invalidation {
    LookaheadMeasurement,
    LookaheadPlacement,
    Measurement,
    Placement
}
