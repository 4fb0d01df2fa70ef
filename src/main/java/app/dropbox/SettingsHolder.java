package app.dropbox;

import androidx.annotation.NonNull;

/** The settings object ({@link PreferenceHolder}) under the names some callers use. */
public final class SettingsHolder {
    /** The current settings object (set whenever PreferenceHolder.get() makes one). */
    public static PreferenceHolder Companion;

    private SettingsHolder() {
    }

    /** The settings object of the running app. */
    @NonNull
    public static PreferenceHolder instance() {
        return PreferenceHolder.get();
    }
}
