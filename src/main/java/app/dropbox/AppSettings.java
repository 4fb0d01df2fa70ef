package app.dropbox;

import androidx.annotation.NonNull;

/** The sync engine's rule for files of the app's own ({@link #isNeverSynced}). */
public final class AppSettings {
    private AppSettings() {
    }

    /**
     * True for a file of the app's own that must never be copied into a folder pair. The app
     * keeps no such file in the folders it syncs, so nothing is excluded.
     */
    public static boolean isNeverSynced(@NonNull String path) {
        return false;
    }
}
