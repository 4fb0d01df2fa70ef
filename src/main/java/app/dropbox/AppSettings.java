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

    /**
     * True for a file of the app's own that must never be copied into a folder pair. The app
     * keeps no such file in the folders it syncs, so nothing is excluded.
     */
    public static boolean isNeverSynced(@NonNull String path) {
        return false;
    }
}
