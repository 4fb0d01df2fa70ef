package app.dropbox;

import android.os.Handler;

import java.util.ArrayList;

/** A cascading menu popup: the menus it shows, in order, and the handler of its hover delays. */
public final class CascadingPopup {
    public final Handler hoverHandler;
    /** ShownMenu entries, outermost first. */
    public final ArrayList shownMenus = new ArrayList<ShownMenu>();

    public CascadingPopup(Handler hoverHandler) {
        this.hoverHandler = hoverHandler;
    }
}
