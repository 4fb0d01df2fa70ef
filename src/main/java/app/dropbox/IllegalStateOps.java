package app.dropbox;

import java.lang.reflect.Method;

/**
 * Throw helpers the decompiled library code calls under one name (EventBus's async executor, WebKit's boundary
 * proxy, kotlinx's vector iterator).
 */
public final class IllegalStateOps {
    private IllegalStateOps() {
    }

    /** Fails with the message and its cause. */
    public static void fail(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }

    /** Fails a reflective call of the method, keeping the cause. */
    public static void reportFailure(String message, Method method, Throwable cause) {
        throw new RuntimeException(message + method, cause);
    }

    /** Fails an iterator call made in the wrong state (remove or set before next). */
    public static void fail() {
        throw new IllegalStateException();
    }
}
