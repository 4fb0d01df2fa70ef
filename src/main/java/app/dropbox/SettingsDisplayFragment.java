package app.dropbox;

import android.content.SharedPreferences;

import com.cylenex.autosync.app.AppStartup;
import com.cylenex.autosync.settings.SettingsBaseFragment;
import com.cylenex.dropsync.R;

/**
 * The display section: theme and tab swiping. A theme change is applied at once, so the user sees
 * it without restarting the app.
 */
public final class SettingsDisplayFragment extends SettingsBaseFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public void setupPreferences() {
        addPreferencesFromResource(R.xml.settings_display);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    /** Applies the stored theme once PREF_UI_THEME has been written. */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("PREF_UI_THEME".equals(key)) AppStartup.applyThemeSetting();
    }
}
