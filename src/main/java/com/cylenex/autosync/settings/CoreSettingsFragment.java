/*
 * Builds the top-level settings screen from R.xml.core_settings. It attaches navigation listeners
 * for six sub-screens and hides entries that do not apply to the device. The battery-optimization,
 * SD-card access and notifications entries are either removed or given CorePreferenceListener
 * handlers. Which one happens depends on AppFlags, the API level, stored SD card URIs and
 * PowerManager state. onResume refreshes the notifications summary each time the screen comes
 * back. systemInfo is filled by the member injector and must be set before setupPreferences runs,
 * which dereferences it.
 */
package com.cylenex.autosync.settings;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.cylenex.dropsync.R;

import app.dropbox.AppContext;
import app.dropbox.AppFlags;
import app.dropbox.Failures;
import app.dropbox.CorePreferenceListener;
import app.dropbox.NavigationPreferenceListener;
import app.dropbox.NotificationHelper;
import app.dropbox.Prefs;
import app.dropbox.SettingsBackupRestoreFragment;
import app.dropbox.SettingsDisplayFragment;
import app.dropbox.SettingsUtils;

public final class CoreSettingsFragment extends SettingsBaseFragment {
    /**
     * Injected AppFlags, read once in setupPreferences.
     */
    protected AppFlags systemInfo;

    @Override
    public final void setupPreferences() {
        addPreferencesFromResource(R.xml.core_settings);

        PreferenceGroup preferenceScreen = getPreferenceScreen();
        Context context = requireContext();
        PreferenceScreen screen = getPreferenceScreen();

        SettingsUtils.setupPreferenceScreen(context, screen, null);
        this.addNavigationPref(R.string.title_sync, SettingsSyncFragment.class, "PREF_SYNC");
        this.addNavigationPref(R.string.title_display, SettingsDisplayFragment.class, "PREF_DISPLAY");
        this.addNavigationPref(R.string.title_security, SettingsSecurityFragment.class,"PREF_SECURITY");
        this.addNavigationPref(R.string.label_automation, SettingsAutomationFragment.class, "PREF_AUTOMATION");
        this.addNavigationPref(R.string.title_backup_restore_settings, SettingsBackupRestoreFragment.class, "PREF_BACKUP_RESTORE");
        this.addNavigationPref(R.string.title_support, SettingsSupportFragment.class, "PREF_SUPPORT");
        AppFlags flags = this.systemInfo;

        // The battery entry is removed outright only when the flag is set and the API is below 33.
        // In every other case PowerManager decides below.
        if (!flags.hasBatteryOptimizationSetting() || Build.VERSION.SDK_INT >= 33) {
            Context appContext = AppContext.context;
            if (appContext != null) {
                PowerManager powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);

                // When the app is already exempt from battery optimization, the entry has nothing
                // left to do and is removed.
                if (powerManager.isIgnoringBatteryOptimizations(appContext.getPackageName())) {
                    preferenceScreen.removePreferenceRecursively("PREF_DISABLE_BATTERY_OPTIMIZATION");
                } else {
                    Preference disableBatteryOptSetting = preferenceScreen.findPreference("PREF_DISABLE_BATTERY_OPTIMIZATION");
                    // Unlike the other lookups, a missing battery entry is tolerated here.
                    if(disableBatteryOptSetting != null){
                        disableBatteryOptSetting.setOnPreferenceClickListener(new CorePreferenceListener(this, 0));
                    }
                }
            } else {
                Failures.illegalState("AppContext.get() should never return null");
                return;
            }
        } else {
            preferenceScreen.removePreferenceRecursively("PREF_DISABLE_BATTERY_OPTIMIZATION");
        }

        Preference sdCardPref = preferenceScreen.findPreference("PREF_SD_CARD_ACCESS");
        // Acts as a null check: a missing PREF_SD_CARD_ACCESS entry throws here.
        sdCardPref.getClass();
        // With no stored SD card URIs the entry is removed; otherwise clicks go to listener 1.
        if (Prefs.getSdCardUris().isEmpty()) {
            preferenceScreen.removePreference(sdCardPref);
        } else {
            sdCardPref.setOnPreferenceClickListener(new CorePreferenceListener(this, 1));
        }

        // The notifications entry is only kept on API 26 and above; below that it is removed.
        if (Build.VERSION.SDK_INT >= 26) {
            Preference notificationsPref = preferenceScreen.findPreference("PREF_NOTIFICATIONS");
            notificationsPref.getClass();
            notificationsPref.setOnPreferenceClickListener(new CorePreferenceListener(this, 2));
        } else {
            preferenceScreen.removePreferenceRecursively("PREF_NOTIFICATIONS");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= 26) {
            Preference notificationsPref = getPreferenceScreen().findPreference("PREF_NOTIFICATIONS");
            notificationsPref.getClass();
            Context context = AppContext.context;
            if (context != null) {

                NotificationHelper helper = new NotificationHelper(context);

                CharSequence summary;
                // A null summary clears the text when notifications are allowed; only the disabled
                // case shows a message.
                if (helper.manager.areNotificationsEnabled()) {
                    summary = null;
                } else {
                    summary = this.getString(R.string.message_notifications_are_disabled);
                }

                // Recomputed on every resume, so the summary reflects changes made in system
                // settings while the app was in the background.
                notificationsPref.setSummary(summary);
            } else {
                Failures.illegalState("AppContext.get() should never return null");
            }
        }
    }
    /**
     * Adds a navigation listener to the specified preference, to
     * navigate to the destination fragment when the preference is clicked.
     */
    public final void addNavigationPref(int titleResId, Class destination, String key) {
        Preference preference = getPreferenceScreen().findPreference(key);
        // Throws if the key is not in core_settings, so every key passed here must exist in that
        // resource.
        preference.getClass();
        // The listener carries the title and destination class, so one method serves all six
        // navigation entries.
        preference.setOnPreferenceClickListener(new NavigationPreferenceListener(this, titleResId, destination, 0));
    }
}
