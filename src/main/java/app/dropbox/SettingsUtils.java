package app.dropbox;

import android.content.Context;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

/** Shared set-up of the settings screens. */
public final class SettingsUtils {
    private SettingsUtils() {
    }

    /**
     * Lays the screen's preferences out flush left (no space kept for icons the entries don't
     * have), recursing into categories. The last argument is unused by the callers (null).
     */
    public static void setupPreferenceScreen(Context context, PreferenceScreen screen, Object unused) {
        setNoIconSpace(screen);
    }

    private static void setNoIconSpace(PreferenceGroup group) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            preference.setIconSpaceReserved(false);
            if (preference instanceof PreferenceGroup) setNoIconSpace((PreferenceGroup) preference);
        }
    }
}
