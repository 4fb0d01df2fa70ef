package app.dropbox;

/** Ends the caller with an IllegalStateException for a state that must not happen. */
public final class Fatal {
    private Fatal() {
    }

    public static void error(String message) {
        throw new IllegalStateException(message);
    }
}
