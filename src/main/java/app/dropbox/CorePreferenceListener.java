/*
 * Opens one of three device settings from a core settings entry. The fragment and kind are fixed
 * at construction, and each click picks its branch from the kind. Kind 0 and the default branch
 * leave the app for a system settings screen. Kind 1 stays in the app and lists the granted folder
 * URIs in a dialog.
 */
package app.dropbox;

import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.cylenex.autosync.settings.CoreSettingsFragment;
import com.cylenex.dropsync.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Click listener of the device entries of the core settings. kind 0: battery optimisation
 * settings; 1: the SD card folders the app was granted; 2: the app's notification settings.
 */
public final class CorePreferenceListener implements Preference.OnPreferenceClickListener {
    private final CoreSettingsFragment fragment;
    private final int kind;

    public CorePreferenceListener(CoreSettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    /**
     * Every branch returns true, which marks the click as handled. Any kind other than 0 or 1
     * falls into the default notification-settings branch.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // requireContext throws when the fragment is not attached. The package name is only used
        // by the default branch.
        String pkg = fragment.requireContext().getPackageName();
        switch (kind) {
            case 0:
                fragment.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
                return true;
            case 1:
                List<String> uris = new ArrayList<>();
                // String.valueOf turns each stored URI into text, so a null entry shows as "null"
                // rather than failing.
                for (Object uri : Prefs.getSdCardUris()) uris.add(String.valueOf(uri));
                new AlertDialog.Builder(fragment.requireContext())
                        .setTitle(R.string.title_sd_card_access)
                        .setMessage(String.join("\n", uris))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                return true;
            default:
                fragment.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, pkg));
                return true;
        }
    }
}
