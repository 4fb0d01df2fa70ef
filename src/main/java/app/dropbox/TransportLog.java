package app.dropbox;

import com.google.android.datatransport.runtime.logging.Logging;

/** datatransport's debug log and its tag prefix. */
public final class TransportLog {
    private TransportLog() {
    }

    public static void debug(String tag, String format, Object arg) {
        Logging.d(tag, format, arg);
    }

    /** The log tag of a runtime component. */
    public static String tag(String name) {
        return "TRuntime." + name;
    }
}
