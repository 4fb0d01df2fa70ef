package app.dropbox;

import androidx.appcompat.widget.Toolbar;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The menu handlers a toolbar asks about an item click: its menu providers first, then its click
 * listener. Toolbar keeps them private, so the menu-callback kind of DropboxRemoteStore reads them here.
 */
public final class ToolbarMenuState {
    /** The menu host: its providers in menuProviders. */
    public final Providers menuHostHelper = new Providers();
    /** The toolbar's own item click listener. */
    public Toolbar.OnMenuItemClickListener onMenuItemClickListener;

    /** The menu providers added to the toolbar. */
    public static final class Providers {
        public final CopyOnWriteArrayList<Object> menuProviders = new CopyOnWriteArrayList<>();
    }
}
