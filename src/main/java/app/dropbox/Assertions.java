package app.dropbox;

/**
 * The throw helper that {@link ProviderChecker} calls; all other code calls
 * {@link Failures#illegalState(String)}, which does the same.
 */
public final class Assertions {
    private Assertions() {
    }

    /** Throws IllegalStateException with the message. */
    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
