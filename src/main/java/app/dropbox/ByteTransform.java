package app.dropbox;

import com.cylenex.autosync.sync.FolderPair;
import com.cylenex.autosync.sync.FolderPairRegistry;

/**
 * Helpers the decompiled code calls under this name. The hidden-string decoding that {@link ProviderChecker} calls
 * is deliberately not reproduced.
 */
public final class ByteTransform {
    private ByteTransform() {
    }

    /** Stands where the code decodes its hidden strings; it decodes nothing and returns no bytes. */
    public static byte[] decode(String encoded) {
        return new byte[0];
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
