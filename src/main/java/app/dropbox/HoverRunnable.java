package app.dropbox;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Runs when the pointer rests on a menu item: closes the submenu shown after this menu, then
 * opens the item's own submenu if it has one.
 */
public final class HoverRunnable implements Runnable {
    private final Object owner;
    private final ShownMenu nextMenu;
    private final MenuItem item;
    private final MenuBuilder menu;

    public HoverRunnable(Object owner, ShownMenu nextMenu, MenuItem item, MenuBuilder menu) {
        this.owner = owner;
        this.nextMenu = nextMenu;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void run() {
        if (nextMenu != null) {
            nextMenu.menu.close(false);
        }
        if (item.isEnabled() && item.hasSubMenu()) {
            // 4 = MenuBuilder.FLAG_KEEP_OPEN_ON_SUBMENU_OPENED
            menu.performItemAction(item, 4);
        }
    }
}
