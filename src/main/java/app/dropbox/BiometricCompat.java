package app.dropbox;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;

/** androidx.biometric's calls into the platform BiometricManager of API 29. */
public final class BiometricCompat {
    private BiometricCompat() {
    }

    /** The platform biometric manager. */
    public static BiometricManager create(Context context) {
        return context.getSystemService(BiometricManager.class);
    }

    /** Whether a biometric can be used (API 29 form, biometric strength unspecified). */
    @SuppressWarnings("deprecation")
    public static int canAuthenticate(BiometricManager manager) {
        return manager.canAuthenticate();
    }
}
