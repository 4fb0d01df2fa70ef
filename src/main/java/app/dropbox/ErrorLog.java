package app.dropbox;

/**
 * Throws for a view binding that misses a required view (the generated binding code's
 * NullPointerException), under the several names its callers use.
 */
public final class ErrorLog {
    private ErrorLog() {
    }

    /** Throws NullPointerException with the message. */
    public static void fatal(String message) {
        throw new NullPointerException(message);
    }

    /** Throws NullPointerException with the message. */
    public static void error(String message) {
        throw new NullPointerException(message);
    }

    /** Throws NullPointerException with the message. */
    public static void report(String message) {
        throw new NullPointerException(message);
    }

    /** Throws NullPointerException with the message. */
    public static void fail(String message) {
        throw new NullPointerException(message);
    }

    /** An index past the end of an array being iterated: throws NoSuchElementException. */
    public static void log(String message) {
        throw new java.util.NoSuchElementException(message);
    }
}
