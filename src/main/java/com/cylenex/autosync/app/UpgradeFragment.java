package com.cylenex.autosync.app;

/** The main screen's upgrade tab, shown while the app is not upgraded: the upgrade page itself. */
public class UpgradeFragment extends app.dropbox.UpgradeFragment {
}
