package com.cylenex.autosync.settings;

import com.cylenex.dropsync.R;

/** The sync section of the settings, opened from CoreSettingsFragment in SettingsSectionActivity. */
public final class SettingsSyncFragment extends SettingsBaseFragment {
    @Override
    public void setupPreferences() {
        addPreferencesFromResource(R.xml.settings_sync);
    }
}
