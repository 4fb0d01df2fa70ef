package com.cylenex.autosync.settings;

import com.cylenex.dropsync.R;

/** The security section of the settings, opened from CoreSettingsFragment in SettingsSectionActivity. */
public final class SettingsSecurityFragment extends SettingsBaseFragment {
    @Override
    public void setupPreferences() {
        addPreferencesFromResource(R.xml.settings_security);
    }
}
