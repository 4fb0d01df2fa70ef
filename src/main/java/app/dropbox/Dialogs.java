package app.dropbox;

import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.util.Map;

/**
 * Small app-wide helpers: analytics events (sign-in tries and results, app kills), which are only
 * logged, and the app's cache folder.
 */
public final class Dialogs {
    private Dialogs() {
    }

    /** Logs an analytics event with its optional parameters. */
    public static void logEvent(String name, Map<String, ?> params) {
        Log.i("DropSync", "event " + name + (params != null ? " " + params : ""));
    }

    /** The app's private cache folder (temporary downloads, the remote-entry cache). */
    public static File getCacheDir() {
        return AppContext.context.getCacheDir();
    }

    /** The same analytics event under the name the uploader calls, with a Bundle of parameters. */
    public static void trackEvent(String name, Bundle params) {
        Log.i("DropSync", "event " + name + (params != null ? " " + params : ""));
    }
}
