/*
 * Lets the keyboard's action key confirm a dialog, reusing the same click handler as its button.
 */
package app.dropbox;

import android.view.KeyEvent;
import android.widget.TextView;

/** Runs a dialog's confirm handler from the keyboard's action key. */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final android.view.View.OnClickListener handler;
    public final int kind;

    public EditorActionListener(android.view.View.OnClickListener handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The handler gets null instead of a view, so it must not use its argument. It runs for
        // every action id and event.
        handler.onClick(null);
        return true;
    }
}
