package app.dropbox;

import com.cylenex.autosync.settings.SettingsBaseFragment;
import com.cylenex.dropsync.R;

/** The backup and restore section of the settings, opened from CoreSettingsFragment. */
public final class SettingsBackupRestoreFragment extends SettingsBaseFragment {
    @Override
    public void setupPreferences() {
        addPreferencesFromResource(R.xml.settings_backup_restore);
    }
}
