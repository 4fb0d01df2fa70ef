package app.dropbox;

import androidx.annotation.NonNull;

import com.cylenex.autosync.sync.FolderPair;
import com.cylenex.autosync.sync.FolderPairRegistry;

/** The sync engine's rule for files of the app's own ({@link #isNeverSynced}) and the settings that start a sync. */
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

    /** Automatic sync is on (PREF_AUTOSYNC); off until the user turns it on in the settings. */
    public static boolean isAutoSyncEnabled() {
        return PreferenceHolder.get().prefs.getBoolean("PREF_AUTOSYNC", false);
    }

    /** Some enabled folder pair is limited to named Wi-Fi networks, so the app must read the SSID. */
    public static boolean needsWifiName() {
        for (FolderPair pair : FolderPairRegistry.getFolderPairs()) {
            if (pair.isSyncEnabled() && pair.wifiSsids().length > 0) {
                return true;
            }
        }
        return false;
    }

    /** Sync all pairs when the app is opened (PREF_SYNC_ON_START, off by default). */
    public static boolean shouldSyncOnStart() {
        return PreferenceHolder.get().prefs.getBoolean("PREF_SYNC_ON_START", false);
    }
}
