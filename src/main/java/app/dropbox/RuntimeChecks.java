package app.dropbox;

/** Stand-in for Compose runtime's error helper. */
public final class RuntimeChecks {
    /** Fails with the message, as Compose's runtime error does. */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
