package app.dropbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's settings object: the default shared preferences that the settings screens write
 * ({@code prefs}), the settings lock and the storage roots.
 * Callers reach it as {@link #get()} or {@code BaseActivity.getSettings()}.
 */
public class PreferenceHolder {
    private static volatile PreferenceHolder instance;

    /** The settings store (default shared preferences). */
    @NonNull
    public final SharedPreferences prefs;
    private final Context context;

    public PreferenceHolder(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /** The settings of the running app (made on first use from AppContext). */
    @NonNull
    public static PreferenceHolder get() {
        PreferenceHolder current = instance;
        Context ctx = AppContext.context;
        if (current == null || (ctx != null && current.context != ctx)) {
            synchronized (PreferenceHolder.class) {
                current = instance;
                if (current == null || (ctx != null && current.context != ctx)) {
                    if (ctx == null) {
                        throw new IllegalStateException("AppContext.get() should never return null");
                    }
                    current = new PreferenceHolder(ctx);
                    instance = current;
                }
            }
        }
        return current;
    }

    /**
     * True while the settings lock is on (PREF_RESTRICT_SETTINGS): changes such as adding folder
     * pairs then need the lock opened first.
     */
    public boolean isRestricted() {
        return prefs.getBoolean("PREF_RESTRICT_SETTINGS", false);
    }

    /** Records when the folder-pair data was last refreshed (PREF_LAST_UPDATED_AT). */
    public void setLastUpdatedAt(long time) {
        prefs.edit().putLong("PREF_LAST_UPDATED_AT", time).apply();
    }

    /**
     * The roots of removable storage volumes (SD cards), each mapped to its folder; the primary
     * shared storage is not among them.
     */
    @NonNull
    public Map<String, File> getRemovableStorageRoots() {
        Map<String, File> roots = new LinkedHashMap<>();
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] == null) {
                continue;
            }
            String path = dirs[i].getAbsolutePath();
            int cut = path.indexOf("/Android/data/");
            String root = cut > 0 ? path.substring(0, cut) : path;
            roots.put(root, new File(root));
        }
        return roots;
    }
}
