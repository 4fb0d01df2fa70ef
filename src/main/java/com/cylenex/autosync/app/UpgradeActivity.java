/*
 * Shows the upgrade page under the settings toolbar, whose up arrow simply closes the screen.
 */
package com.cylenex.autosync.app;

import android.os.Bundle;

import com.cylenex.autosync.settings.SettingsSectionActivity;
import com.cylenex.dropsync.R;

/** The purchase screen: hosts the upgrade fragment (without its sync menu item). */
public final class UpgradeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsSectionActivity.setupLayout(this, getString(R.string.title_upgrade));
        // Only on a first creation: after a rotation the fragment manager restores the fragment
        // itself, and replacing it again would discard that restored instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new app.dropbox.UpgradeFragment()).commitNow();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
