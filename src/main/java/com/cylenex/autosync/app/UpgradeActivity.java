package com.cylenex.autosync.app;

import android.os.Bundle;

import com.cylenex.autosync.settings.SettingsSectionActivity;
import com.cylenex.dropsync.R;

/** The upgrade screen: the upgrade page under a toolbar (smallest form). */
public class UpgradeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsSectionActivity.setupLayout(this, getString(R.string.label_upgrade));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new UpgradeFragment()).commitNow();
        }
    }
}
