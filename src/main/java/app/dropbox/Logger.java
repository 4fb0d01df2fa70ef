package app.dropbox;

import android.util.Log;

/**
 * The app's log: SLF4J-style messages where each "{}" takes the next argument; a Throwable given
 * as the last argument is logged with its stack trace.
 */
public final class Logger {
    private static final String TAG = "DropSync";

    private Logger() {
    }

    /** Finest detail (remote call results). */
    public static void trace(String msg, Object... args) {
        write(Log.VERBOSE, msg, args);
    }

    public static void debug(String msg, Object... args) {
        write(Log.DEBUG, msg, args);
    }

    public static void info(String msg, Object... args) {
        write(Log.INFO, msg, args);
    }

    public static void warn(String msg, Object... args) {
        write(Log.WARN, msg, args);
    }

    public static void error(String msg, Object... args) {
        write(Log.ERROR, msg, args);
    }

    /** Formats the message and hands it to android.util.Log. */
    private static void write(int level, String msg, Object[] args) {
        Throwable thrown = null;
        int count = args == null ? 0 : args.length;
        if (count > 0 && args[count - 1] instanceof Throwable) {
            thrown = (Throwable) args[count - 1];
        }
        String text = format(msg, args);
        if (thrown != null) {
            text = text + '\n' + Log.getStackTraceString(thrown);
        }
        Log.println(level, TAG, text);
    }

    /** Replaces each "{}" in order with the next argument. */
    static String format(String msg, Object[] args) {
        if (msg == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int arg = 0;
        int at;
        while (arg < args.length && (at = msg.indexOf("{}", from)) >= 0) {
            sb.append(msg, from, at).append(args[arg++]);
            from = at + 2;
        }
        return sb.append(msg.substring(from)).toString();
    }
}
