package app.dropbox;

/** A builder's check that its required properties are set. */
public final class Requirements {
    private Requirements() {
    }

    /** Throws IllegalStateException with the message. */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
