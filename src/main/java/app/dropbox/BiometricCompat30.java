package app.dropbox;

import android.hardware.biometrics.BiometricManager;

/** androidx.biometric's call into the platform BiometricManager of API 30. */
public final class BiometricCompat30 {
    private BiometricCompat30() {
    }

    /** Whether the given authenticators can be used. */
    public static int canAuthenticate(BiometricManager manager, int authenticators) {
        return manager.canAuthenticate(authenticators);
    }
}
