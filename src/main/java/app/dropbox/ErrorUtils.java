package app.dropbox;

/** Errors of generated view-binding code. */
public final class ErrorUtils {
    private ErrorUtils() {
    }

    /** Throws a NullPointerException with message, as binding code does for a missing view. */
    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }
}
