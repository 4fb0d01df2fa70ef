package app.dropbox;

/** The app's log under the name the sign-in uses; it writes to {@link Logger}. */
public final class AppLog {
    private AppLog() {
    }

    public static void debug(String msg, Object... args) {
        Logger.debug(msg, args);
    }

    public static void info(String msg, Object... args) {
        Logger.info(msg, args);
    }

    public static void warn(String msg, Object... args) {
        Logger.warn(msg, args);
    }
}
