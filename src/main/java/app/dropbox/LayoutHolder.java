package app.dropbox;

import androidx.compose.ui.unit.LayoutDirection;

/** Holds a Compose layout state that SettingsHelper kind 12 reads and writes. */
public final class LayoutHolder {
    public final State state = new State();

    /** Insets, alignment, layout direction and animation duration of a layout. */
    public static final class State {
        public Insets insets;
        public Alignment alignment;
        public LayoutDirection direction;
        public long duration;
    }
}
