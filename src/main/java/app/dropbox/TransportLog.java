package app.dropbox;

/** The tag prefix of datatransport's log (Logging keeps its own getTag private). */
public final class TransportLog {
    private TransportLog() {
    }

    /** The log tag of a runtime component. */
    public static String tag(String name) {
        return "TRuntime." + name;
    }
}
