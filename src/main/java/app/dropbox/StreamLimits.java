package app.dropbox;

/** Limits of the streams an upload sends; DEFAULT sets none. */
public final class StreamLimits {
    public static final int DEFAULT = Integer.MAX_VALUE;

    private StreamLimits() {
    }
}
