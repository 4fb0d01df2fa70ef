package app.dropbox;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.Nullable;

import com.cylenex.autosync.sync.FolderPair;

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

    /**
     * Asks for a sync of the pair (all pairs when null), then runs the callback. Smallest version
     * for the main screen: the sync engine's owner replaces it with the real start.
     */
    public static void requestSync(@Nullable Activity activity, @Nullable FolderPair pair, @Nullable Runnable callback) {
        Log.i("DropSync", "sync requested for " + (pair != null ? pair.key() : "all folder pairs"));
        if (callback != null) {
            callback.run();
        }
    }
}
