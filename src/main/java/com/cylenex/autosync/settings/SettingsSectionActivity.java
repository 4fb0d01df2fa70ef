package com.cylenex.autosync.settings;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.cylenex.autosync.app.BaseActivity;
import com.cylenex.dropsync.R;

import app.dropbox.SettingsHelper;

/**
 * Shows one settings section: the fragment class named by EXTRA_FRAGMENT_CLASS under the title
 * whose string resource id is EXTRA_TITLE.
 */
public final class SettingsSectionActivity extends BaseActivity {
    /** Int extra: string resource id of the title. */
    public static final String EXTRA_TITLE = "com.cylenex.autosync.settings.EXTRA_TITLE";
    /** String extra: class name of the section's fragment. */
    public static final String EXTRA_FRAGMENT_CLASS = "com.cylenex.autosync.settings.EXTRA_FRAGMENT_CLASS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int title = getIntent().getIntExtra(EXTRA_TITLE, 0);
        setupLayout(this, title != 0 ? getString(title) : null);
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS));
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitNow();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /** Inflates activity_settings (toolbar over content_frame) into the activity with an up arrow. */
    public static void setupLayout(AppCompatActivity activity, CharSequence title) {
        SettingsHelper binding = SettingsHelper.inflate(activity.getLayoutInflater());
        activity.setContentView((View) binding.primary);
        activity.setSupportActionBar((MaterialToolbar) binding.tertiary);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (title != null) activity.setTitle(title);
    }
}
