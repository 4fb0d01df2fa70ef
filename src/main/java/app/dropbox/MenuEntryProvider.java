package app.dropbox;

import androidx.core.view.MenuProvider;

/** A menu provider registered with a menu host (SettingsHelper kind 28). */
public interface MenuEntryProvider extends MenuProvider {
}
