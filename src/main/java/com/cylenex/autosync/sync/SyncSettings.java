package com.cylenex.autosync.sync;

/** App-wide sync settings' value types. */
public final class SyncSettings {
    private SyncSettings() {
    }

    /** The UI theme chosen under PREF_UI_THEME. */
    public enum Theme {
        SYSTEM_DEFAULT_THEME,
        LIGHT_THEME,
        DARK_THEME,
        BLACK_THEME
    }
}
