package app.dropbox;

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
     * (BIOMETRIC_STRONG 15, BIOMETRIC_WEAK 255, DEVICE_CREDENTIAL 0x8000, and their mixes).
     */
    public static boolean isApiCompatible(int authenticators) {
        switch (authenticators) {
            case 15:
            case 255:
                return true;
            case 0x8000:
                return Build.VERSION.SDK_INT >= 30;
            case 15 | 0x8000:
                return Build.VERSION.SDK_INT < 28 || Build.VERSION.SDK_INT > 29;
            case 255 | 0x8000:
                return Build.VERSION.SDK_INT >= 28;
            default:
                return authenticators == 0;
        }
    }

    /** Whether the combination allows the device credential (PIN, pattern, password). */
    public static boolean isAuthenticatorSupported(int authenticators) {
        return (authenticators & 0x8000) != 0;
    }
}
