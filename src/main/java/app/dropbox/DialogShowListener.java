package app.dropbox;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * Once an input dialog shows, routes its positive button to the handler (so invalid input keeps
 * the dialog open) and focuses the field.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final EditText input;
    public final AlertDialog dialog;
    public final View.OnClickListener handler;
    public final int kind;

    public DialogShowListener(EditText input, AlertDialog dialog, View.OnClickListener handler, int kind) {
        this.input = input;
        this.dialog = dialog;
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void onShow(DialogInterface d) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(handler);
        input.requestFocus();
    }
}
