package app.dropbox;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;

/** Reaches the current {@link AppUpdate} and the installation id. */
public final class AppUpdateInfoHolder {
    AppUpdateInfoHolder() {
    }

    /** The values of the last fetched remote configuration, or null before one was fetched. */
    @Nullable
    public static AppUpdate get() {
        return AppUpdate.current;
    }

    /** A random id made on first use and kept in the settings; it names this installation. */
    @NonNull
    public String getInstallId() {
        SharedPreferences prefs = PreferenceHolder.get().prefs;
        String id = prefs.getString("PREF_INSTALL_ID", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("PREF_INSTALL_ID", id).apply();
        }
        return id;
    }
}
