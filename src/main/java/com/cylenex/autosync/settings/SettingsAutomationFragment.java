package com.cylenex.autosync.settings;

import com.cylenex.dropsync.R;

/** The automation section of the settings, opened from CoreSettingsFragment in SettingsSectionActivity. */
public final class SettingsAutomationFragment extends SettingsBaseFragment {
    @Override
    public void setupPreferences() {
        addPreferencesFromResource(R.xml.settings_automation);
    }
}
