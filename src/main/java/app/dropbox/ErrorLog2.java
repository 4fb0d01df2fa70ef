package app.dropbox;

import android.view.WindowInsets;

/**
 * Helpers the decompiled code calls under one name: the failure of an array iteration that ran past its end (as
 * Kotlin's array iterator reports it), and the platform's consumed window insets.
 */
public final class ErrorLog2 {
    private ErrorLog2() {
    }

    /** Ends an array iteration that ran past its end. */
    public static void report(String message) {
        throw new java.util.NoSuchElementException(message);
    }

    /** Ends an array iteration that ran past its end. */
    public static void fail(String message) {
        throw new java.util.NoSuchElementException(message);
    }

    /** The platform's insets that are fully consumed (API 30+). */
    public static WindowInsets consumedInsets() {
        return WindowInsets.CONSUMED;
    }
}
