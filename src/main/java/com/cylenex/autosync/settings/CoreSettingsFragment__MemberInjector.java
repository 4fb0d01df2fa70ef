/*
 * Injects a CoreSettingsFragment from a Toothpick scope. The fields declared by
 * SettingsBaseFragment go first, through that class's own injector, and then systemInfo is set to
 * the scope's AppFlags instance.
 */
package com.cylenex.autosync.settings;

import toothpick.MemberInjector;
import toothpick.Scope;

import app.dropbox.AppFlags;

public final class CoreSettingsFragment__MemberInjector implements MemberInjector<CoreSettingsFragment> {
  private MemberInjector<SettingsBaseFragment> superMemberInjector = new SettingsBaseFragment__MemberInjector();

  @Override public void inject(CoreSettingsFragment target, Scope scope) {
    this.superMemberInjector.inject(target, scope);
    target.systemInfo = scope.getInstance(AppFlags.class);
  }
}
