package com.cylenex.autosync.settings;

import android.os.Bundle;

import com.cylenex.autosync.app.BaseActivity;
import com.cylenex.dropsync.R;

/** The settings screen (smallest form: its toolbar and title; the screens' owner fills it). */
public class SettingsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsSectionActivity.setupLayout(this, getString(R.string.title_settings));
    }
}
