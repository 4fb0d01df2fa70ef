package app.dropbox;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.Nullable;

import com.cylenex.autosync.sync.FolderPair;

import java.util.Map;

/** The app's analytics events (sign-in tries and results, app kills); they are only logged. */
public final class Dialogs {
    private Dialogs() {
    }

    /** Logs an analytics event with its optional parameters. */
    public static void logEvent(String name, Map<String, ?> params) {
        Log.i("DropSync", "event " + name + (params != null ? " " + params : ""));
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
