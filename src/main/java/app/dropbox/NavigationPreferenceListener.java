/*
 * Handles a click on a settings entry by starting SettingsSectionActivity with two extras: the
 * title resource and the destination fragment class name. Returning true marks the click as
 * handled.
 */
package app.dropbox;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.cylenex.autosync.settings.SettingsSectionActivity;

/** Opens a settings section (a fragment class) with its title in SettingsSectionActivity. */
public final class NavigationPreferenceListener implements Preference.OnPreferenceClickListener {
    private final Fragment fragment;
    private final int titleRes;
    private final Class destination;
    private final int kind;

    public NavigationPreferenceListener(Fragment fragment, int titleRes, Class destination, int kind) {
        this.fragment = fragment;
        this.titleRes = titleRes;
        this.destination = destination;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // requireContext throws IllegalStateException when the fragment is not attached. getName
        // gives the binary name, so a nested class arrives as Outer$Inner.
        fragment.startActivity(new Intent(fragment.requireContext(), SettingsSectionActivity.class)
                .putExtra(SettingsSectionActivity.EXTRA_TITLE, titleRes)
                .putExtra(SettingsSectionActivity.EXTRA_FRAGMENT_CLASS, destination.getName()));
        return true;
    }
}
