package com.cylenex.autosync.settings;

import toothpick.MemberInjector;
import toothpick.Scope;

/** SettingsBaseFragment has no injected fields of its own; subclasses' injectors call this first. */
public final class SettingsBaseFragment__MemberInjector implements MemberInjector<SettingsBaseFragment> {
  @Override public void inject(SettingsBaseFragment target, Scope scope) {
  }
}
