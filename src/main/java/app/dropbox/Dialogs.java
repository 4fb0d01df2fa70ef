package app.dropbox;

import android.util.Log;

import java.util.Map;

/** The app's analytics events (sign-in tries and results, app kills); they are only logged. */
public final class Dialogs {
    private Dialogs() {
    }

    /** Logs an analytics event with its optional parameters. */
    public static void logEvent(String name, Map<String, ?> params) {
        Log.i("DropSync", "event " + name + (params != null ? " " + params : ""));
    }
}
