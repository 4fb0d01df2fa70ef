package app.dropbox;

import android.content.pm.PackageManager;

/** Whether the device has a fingerprint reader. */
public final class FingerprintFeature {
    private FingerprintFeature() {
    }

    public static boolean hasFingerprint(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
    }
}
