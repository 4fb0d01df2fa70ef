package app.dropbox;

import android.content.DialogInterface;

/** A dialog button that just closes the dialog (the sign-in's security alert). */
public final class DialogListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
