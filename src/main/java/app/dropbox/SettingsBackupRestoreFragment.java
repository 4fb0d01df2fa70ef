package app.dropbox;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.cylenex.autosync.app.AppStartup;
import com.cylenex.autosync.settings.SettingsBaseFragment;
import com.cylenex.dropsync.R;
import com.google.common.io.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

/**
 * The backup and restore section of the settings, opened from CoreSettingsFragment. The backup is
 * the default preferences (the settings, and the folder pairs with their account ids under
 * PREF_SYNC_FOLDERS) in one JSON file of the app's external files folder. Accounts and their
 * tokens are kept in their own preferences file (AccountList), so no credentials are backed up.
 */
public final class SettingsBackupRestoreFragment extends SettingsBaseFragment {
    @Override
    public void setupPreferences() {
        addPreferencesFromResource(R.xml.settings_backup_restore);
        findPreference("PREF_BACKUP_SETTINGS").setOnPreferenceClickListener(preference -> backup());
        findPreference("PREF_RESTORE_SETTINGS").setOnPreferenceClickListener(preference -> restore());
    }

    private File backupFile() {
        return new File(requireContext().getExternalFilesDir(null), "settings_backup.json");
    }

    private void toast(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }

    /** Writes each setting as key: [type, value], so that restore puts it back with its type. */
    private boolean backup() {
        File file = backupFile();
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, ?> entry : PreferenceHolder.get().prefs.getAll().entrySet()) {
                Object value = entry.getValue();
                json.put(entry.getKey(), new JSONArray().put(value.getClass().getSimpleName()).put(value));
            }
            Files.asCharSink(file, StandardCharsets.UTF_8).write(json.toString());
            toast(getString(R.string.message_settings_backed_up, file.getPath()));
        } catch (IOException | JSONException e) {
            toast(getString(R.string.message_settings_backup_failed, e.getMessage()));
        }
        return true;
    }

    /** Replaces all settings with the backup's and applies its theme; without a backup nothing changes. */
    private boolean restore() {
        File file = backupFile();
        if (!file.exists()) {
            toast(getString(R.string.message_no_settings_backup));
            return true;
        }
        try {
            JSONObject json = new JSONObject(Files.asCharSource(file, StandardCharsets.UTF_8).read());
            SharedPreferences.Editor editor = PreferenceHolder.get().prefs.edit().clear();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONArray entry = json.getJSONArray(key);
                switch (entry.getString(0)) {
                    case "Boolean": editor.putBoolean(key, entry.getBoolean(1)); break;
                    case "Integer": editor.putInt(key, entry.getInt(1)); break;
                    case "Long": editor.putLong(key, entry.getLong(1)); break;
                    case "Float": editor.putFloat(key, (float) entry.getDouble(1)); break;
                    default: editor.putString(key, entry.getString(1));
                }
            }
            editor.apply();
            AppStartup.applyThemeSetting();
            toast(getString(R.string.message_settings_restored));
        } catch (IOException | JSONException e) {
            toast(getString(R.string.message_settings_backup_failed, e.getMessage()));
        }
        return true;
    }
}
