package app.dropbox;

import android.hardware.biometrics.BiometricManager.Authenticators;
import android.os.Build;

import java.io.Closeable;
import java.util.Comparator;
import java.util.Objects;

/** Small checks the code shares: Kotlin's null-safe equality, lateinit and close helpers. */
public final class Checks {
    /** Orders nodes of a depth-sorted set; equal nodes compare 0, others by identity. */
    public static final Comparator<Object> NODE_ORDER = (a, b) -> a == b ? 0
            : Integer.compare(System.identityHashCode(a), System.identityHashCode(b));

    private Checks() {
    }

    /** Throws kotlin's UninitializedPropertyAccessException for a lateinit field read before set. */
    public static void throwUninitialized(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /** Null-safe equality. */
    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /** Closes the resource after a use block, keeping the block's exception as the main one. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }

    /**
     * Whether a biometric authenticator combination is one the platform accepts
     * (BIOMETRIC_STRONG, BIOMETRIC_WEAK, DEVICE_CREDENTIAL, and their mixes).
     */
    public static boolean isApiCompatible(int authenticators) {
        switch (authenticators) {
            case Authenticators.BIOMETRIC_STRONG:
            case Authenticators.BIOMETRIC_WEAK:
                return true;
            case Authenticators.DEVICE_CREDENTIAL:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
            case Authenticators.BIOMETRIC_STRONG | Authenticators.DEVICE_CREDENTIAL:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.P || Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
            case Authenticators.BIOMETRIC_WEAK | Authenticators.DEVICE_CREDENTIAL:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
            default:
                return authenticators == 0;
        }
    }

    /** Whether the combination allows the device credential (PIN, pattern, password). */
    public static boolean isAuthenticatorSupported(int authenticators) {
        return (authenticators & Authenticators.DEVICE_CREDENTIAL) != 0;
    }
}
