package com.cylenex.autosync.settings;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.preference.PreferenceFragmentCompat;

import com.cylenex.autosync.app.SyncApp;

import toothpick.Toothpick;

/**
 * Base of the settings screens: injects the fragment's fields from the application scope before
 * the preferences are built, then lets the subclass add its preferences in setupPreferences.
 */
public abstract class SettingsBaseFragment extends PreferenceFragmentCompat {
    /** Injection runs before super.onCreate, which builds the preferences through setupPreferences. */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Toothpick.inject(this, SyncApp.getScope());
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        setupPreferences();
    }

    /** Adds this screen's preferences and their listeners. */
    public abstract void setupPreferences();
}
