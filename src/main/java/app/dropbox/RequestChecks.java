package app.dropbox;

/** Failure of a request-queue state check. */
public final class RequestChecks {
    private RequestChecks() {
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
