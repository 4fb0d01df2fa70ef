/*
 * Wraps a message dialog button's action so the dialog closes first. For kind 1 it also drops the
 * activity's reference to its notification-permission dialog.
 */
package app.dropbox;

import android.view.View;

import com.cylenex.autosync.app.MainActivity;

/** A message dialog's button: closes the dialog, then runs the button's action. */
public final class DialogButtonListener implements View.OnClickListener {
    private final MainActivity activity;
    private final int kind;
    private final MessageDialog dialog;
    private final View.OnClickListener action;

    public DialogButtonListener(MainActivity activity, int kind, MessageDialog dialog, View.OnClickListener action) {
        this.activity = activity;
        this.kind = kind;
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The identity check clears the field only while it still points at this dialog, so a
        // newer dialog stored there stays referenced.
        if (kind == 1 && activity.notificationPermissionDialog == dialog) {
            activity.notificationPermissionDialog = null;
        }
        action.onClick(v);
    }
}
