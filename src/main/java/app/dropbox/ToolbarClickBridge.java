package app.dropbox;

import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

/** A toolbar click listener that hands item clicks to the window callback of its action bar. */
public final class ToolbarClickBridge implements Toolbar.OnMenuItemClickListener {
    public final Owner owner = new Owner();

    /** The click goes where options-menu clicks go (the options panel). */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return owner.windowCallback.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }

    /** The action bar owning the toolbar. */
    public static final class Owner {
        public Window.Callback windowCallback;
    }
}
