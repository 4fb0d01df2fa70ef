package app.dropbox;

import android.view.View;

/**
 * The parts of an alert dialog that callers set directly before showing it: a custom view, a
 * message text and whether Back or a touch outside closes it.
 */
public final class AlertParams {
    public View view;
    public CharSequence message;
    public boolean cancelable = true;
}
