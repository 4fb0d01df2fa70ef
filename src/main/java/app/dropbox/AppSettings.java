package app.dropbox;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

/** The app's settings store (the default preferences) as the sync engine reads it. */
public final class AppSettings {
    private static AppSettings instance;

    @NonNull
    public final SharedPreferences prefs;

    private AppSettings(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The settings of the app. */
    @NonNull
    public static synchronized AppSettings get() {
        if (instance == null) {
            Context context = AppContext.get();
            if (context == null) {
                throw new IllegalStateException("AppContext is not set");
            }
            instance = new AppSettings(context);
        }
        return instance;
    }

    /** Remembers when the 18-hour maintenance last ran (PREF_LAST_UPDATED_AT). */
    public void setLastUpdatedAt(long time) {
        prefs.edit().putLong("PREF_LAST_UPDATED_AT", time).apply();
    }

    /**
     * True for a file of the app's own that must never be copied into a folder pair. The app
     * keeps no such file in the folders it syncs, so nothing is excluded here.
     */
    public static boolean isNeverSynced(@NonNull String path) {
        return false;
    }
}
