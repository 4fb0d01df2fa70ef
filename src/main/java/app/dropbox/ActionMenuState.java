package app.dropbox;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionMenuView;

/**
 * The two listeners an action menu view forwards its menu callbacks to. ActionMenuView keeps them
 * private, so the menu-callback kind of DropboxRemoteStore reads them here.
 */
public final class ActionMenuState {
    /** Item clicks. */
    public ActionMenuView.OnMenuItemClickListener menuItemClickListener;
    /** Menu mode changes. */
    public MenuBuilder.Callback menuBuilderCallback;
}
