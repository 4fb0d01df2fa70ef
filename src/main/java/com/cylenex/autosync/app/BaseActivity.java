package com.cylenex.autosync.app;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;

import app.dropbox.AppFlags;
import app.dropbox.PreferenceHolder;
import toothpick.Toothpick;

/**
 * Base of the app's screens: injects the screen's fields from the app scope before it is
 * created, and gives it the app facts, the settings object, the toolbar and Back/Up handling.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /** App and device facts, licence state (injected). */
    public AppFlags appInfo;
    /** The settings object (injected). */
    public PreferenceHolder settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Toothpick.inject(this, SyncApp.getScope());
        super.onCreate(savedInstanceState);
    }

    /** App and device facts; the same object as {@link #getSystemInfo()}. */
    public AppFlags getAppInfo() {
        return appInfo;
    }

    /** App and device facts, under the name the folder screens use. */
    public AppFlags getSystemInfo() {
        return appInfo;
    }

    /** The settings object. */
    public PreferenceHolder getSettings() {
        return settings;
    }

    /** Uses the toolbar as action bar, with the Up arrow. */
    public void setToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        setupNavigation();
    }

    /** Shows the Up arrow on the action bar. */
    public void setupNavigation() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /** What Back does; screens that must confirm leaving override it. */
    public void handleBackPressed() {
        super.onBackPressed();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        handleBackPressed();
    }

    /** What the Up arrow does: the same as Back unless overridden. */
    public boolean navigateUp() {
        handleBackPressed();
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        return navigateUp();
    }
}
