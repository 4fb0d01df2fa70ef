package com.cylenex.autosync.settings;

import com.cylenex.dropsync.R;

/** The support section of the settings, opened from CoreSettingsFragment in SettingsSectionActivity. */
public final class SettingsSupportFragment extends SettingsBaseFragment {
    @Override
    public void setupPreferences() {
        addPreferencesFromResource(R.xml.settings_support);
    }
}
