/*
 * Tests the settings screens. Every core section opens in SettingsSectionActivity with its title
 * and fragment, a theme change applies at once, backup and restore bring back the theme and the
 * folder pairs, and the upgrade screen lists its products without marking anything bought. content
 * reads the fragment in R.id.content_frame, which the tests expect both SettingsActivity and
 * SettingsSectionActivity to use. openSection builds the intent a section is opened with, through
 * the same extras the core list sends.
 */
package com.cylenex.autosync.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.autosync.app.AppStartup;
import com.cylenex.autosync.app.UpgradeActivity;
import com.cylenex.autosync.sync.FolderPair;
import com.cylenex.autosync.sync.FolderPairRegistry;
import com.cylenex.dropsync.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.dropbox.AppFlags;
import app.dropbox.BillingManager;
import app.dropbox.SettingsBackupRestoreFragment;
import app.dropbox.SettingsDisplayFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * Returns the fragment shown in the content frame, or null when that frame holds none.
     */
    private static Fragment content(androidx.fragment.app.FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void eachSectionOpensFromCoreSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat core = (PreferenceFragmentCompat) content(settings);
        // keys and titles are parallel arrays: index i pairs a core preference with the section
        // title it must open.
        String[] keys = {"PREF_SYNC", "PREF_DISPLAY", "PREF_SECURITY", "PREF_AUTOMATION", "PREF_BACKUP_RESTORE", "PREF_SUPPORT"};
        int[] titles = {R.string.title_sync, R.string.title_display, R.string.title_security, R.string.label_automation,
                R.string.title_backup_restore_settings, R.string.title_support};
        for (int i = 0; i < keys.length; i++) {
            core.findPreference(keys[i]).performClick();
            Intent next = shadowOf(settings).getNextStartedActivity();
            SettingsSectionActivity section = Robolectric.buildActivity(SettingsSectionActivity.class, next).setup().get();
            assertEquals(settings.getString(titles[i]), section.getTitle().toString());
            // The fragment actually shown must be the class named in the intent's extra.
            assertEquals(next.getStringExtra(SettingsSectionActivity.EXTRA_FRAGMENT_CLASS), content(section).getClass().getName());
        }
    }

    @Test
    public void themeChangeAppliesAtOnce() {
        ListPreference theme = openSection(R.string.title_display, SettingsDisplayFragment.class).findPreference("PREF_UI_THEME");
        // Setting the value switches the app's default night mode at once, without reopening any
        // screen.
        theme.setValue("dark");
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    /** Opens the settings section of the title and fragment, as the settings list does, and returns its screen. */
    private static PreferenceFragmentCompat openSection(int title, Class<?> fragment) {
        Intent intent = new Intent().putExtra(SettingsSectionActivity.EXTRA_TITLE, title)
                .putExtra(SettingsSectionActivity.EXTRA_FRAGMENT_CLASS, fragment.getName())
                .setClassName("com.cylenex.dropsync", SettingsSectionActivity.class.getName());
        return (PreferenceFragmentCompat) content(Robolectric.buildActivity(SettingsSectionActivity.class, intent).setup().get());
    }

    private static FolderPair pair(String accountId, String localPath) {
        FolderPair pair = new FolderPair();
        pair.setAccountId(accountId);
        pair.setLocalPath(localPath);
        return pair;
    }

    @Test
    public void backupAndRestoreBringBackThemeAndPairs() {
        PreferenceFragmentCompat screen = openSection(R.string.title_backup_restore_settings, SettingsBackupRestoreFragment.class);
        Context context = screen.requireContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString("PREF_UI_THEME", "dark").apply();
        FolderPairRegistry.setAll(Arrays.asList(pair("dbid:one", "/sdcard/A"), pair("dbid:two", "/sdcard/B")));
        // The stored pairs string is kept so that each restore can be compared with it exactly.
        String pairs = prefs.getString(FolderPairRegistry.PREF_SYNC_FOLDERS, null);

        // Restoring before any backup exists only shows the no-backup toast and leaves the stored
        // pairs as they were.
        screen.findPreference("PREF_RESTORE_SETTINGS").performClick();
        assertEquals(context.getString(R.string.message_no_settings_backup), ShadowToast.getTextOfLatestToast());
        assertEquals(pairs, prefs.getString(FolderPairRegistry.PREF_SYNC_FOLDERS, null));

        // The backup toast names the app's external files directory, where the backup is written.
        screen.findPreference("PREF_BACKUP_SETTINGS").performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains(context.getExternalFilesDir(null).getPath()));
        // The theme and pairs are changed after the backup, and the light theme applied, so the
        // restore has something to undo.
        prefs.edit().putString("PREF_UI_THEME", "light").apply();
        AppStartup.applyThemeSetting();
        FolderPairRegistry.setAll(Arrays.asList(pair("dbid:three", "/sdcard/C")));
        // The restore brings back the dark theme and applies it at once, and the pairs string
        // matches the one saved before the backup.
        screen.findPreference("PREF_RESTORE_SETTINGS").performClick();
        assertEquals(context.getString(R.string.message_settings_restored), ShadowToast.getTextOfLatestToast());
        assertEquals("dark", prefs.getString("PREF_UI_THEME", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(pairs, prefs.getString(FolderPairRegistry.PREF_SYNC_FOLDERS, null));
    }

    @Test
    public void upgradeScreenShowsProductsAndPurchaseLeavesAppUnpaid() {
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        // Idling lets the screen load its product list before the list is laid out.
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) content(upgrade).getView();
        // A RecyclerView that has not been laid out holds no view holders, so it is measured and
        // given a 1080 by 4000 area first. Otherwise findViewHolderForAdapterPosition would return
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertEquals(5, list.getAdapter().getItemCount()); // header, noads, pro, ultimate, footer
        RecyclerView.ViewHolder pro = list.findViewHolderForAdapterPosition(2);
        assertEquals(upgrade.getString(R.string.label_upgrade_pro),
                ((TextView) pro.itemView.findViewById(R.id.upgradeTitle)).getText().toString());

        // Clicking the pro row starts a purchase, and the store's answer appears as a toast.
        // Afterwards none of the upgrade, pro or no-ads flags is set.
        pro.itemView.performClick();
        assertNotNull("the store's answer is shown", ShadowToast.getTextOfLatestToast());
        assertFalse(AppFlags.isUpgraded());
        assertFalse(AppFlags.isPro());
        assertFalse(BillingManager.isNoAdsPurchased());
    }
}
