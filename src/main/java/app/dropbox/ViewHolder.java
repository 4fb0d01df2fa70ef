package app.dropbox;

import android.view.View;

/**
 * A merged holder of SettingsHelper's kinds: kind 12 belongs to a layout state, kind 18 to a
 * DropboxSession (its users routes); the size kind reads the width of its view.
 */
public final class ViewHolder {
    public final Object owner;
    public final int kind;
    /** The view whose size is reported. */
    public View view;

    public ViewHolder(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /** The view's measured width. */
    public int getWidth() {
        return view.getMeasuredWidth();
    }
}
