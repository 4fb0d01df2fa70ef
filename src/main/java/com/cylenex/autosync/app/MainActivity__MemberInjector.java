package com.cylenex.autosync.app;

import android.content.SharedPreferences;

import app.dropbox.SyncProgress;
import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Injects MainActivity's fields (what the Toothpick annotation processor would generate): the
 * base class's first, then the settings store and the sync state.
 */
public final class MainActivity__MemberInjector implements MemberInjector<MainActivity> {
    private final MemberInjector<BaseActivity> superMemberInjector = new BaseActivity__MemberInjector();

    @Override
    public void inject(MainActivity target, Scope scope) {
        superMemberInjector.inject(target, scope);
        target.prefs = scope.getInstance(SharedPreferences.class);
        target.syncState = scope.getInstance(SyncProgress.class);
    }
}
