package com.cylenex.autosync.app;

import app.dropbox.AppFlags;
import app.dropbox.PreferenceHolder;
import toothpick.MemberInjector;
import toothpick.Scope;

/** Injects BaseActivity's fields (what the Toothpick annotation processor would generate). */
public final class BaseActivity__MemberInjector implements MemberInjector<BaseActivity> {
    @Override
    public void inject(BaseActivity target, Scope scope) {
        target.appInfo = scope.getInstance(AppFlags.class);
        target.settings = scope.getInstance(PreferenceHolder.class);
    }
}
