/*
 * Shows the settings sections list under a toolbar whose up arrow closes the screen.
 */
package com.cylenex.autosync.settings;

import android.os.Bundle;

import com.cylenex.autosync.app.BaseActivity;
import com.cylenex.dropsync.R;

/** The settings screen: hosts CoreSettingsFragment, which links to each section. */
public final class SettingsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsSectionActivity.setupLayout(this, getString(R.string.title_settings));
        // Only on first creation; after a rotation the restored fragment stays instead of being
        // replaced.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new CoreSettingsFragment()).commitNow();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
