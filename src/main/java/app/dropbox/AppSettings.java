package app.dropbox;

import androidx.annotation.NonNull;

/** The settings object ({@link PreferenceHolder}) under the name the sync engine uses. */
public final class AppSettings {
    private AppSettings() {
    }

    /** The settings object of the running app. */
    @NonNull
    public static PreferenceHolder get() {
        return PreferenceHolder.get();
    }
}
