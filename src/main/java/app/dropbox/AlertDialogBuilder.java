package app.dropbox;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Material alert dialog builder whose view, message and cancelable flag can also be set through
 * the public {@link #params}; they are applied when the dialog is created.
 */
public class AlertDialogBuilder extends MaterialAlertDialogBuilder {
    /** Values set directly by callers. */
    public final AlertParams params = new AlertParams();

    public AlertDialogBuilder(Context context) {
        super(context);
    }

    @Override
    public AlertDialog create() {
        AlertParams p = params;
        if (p.view != null) {
            setView(p.view);
        }
        if (p.message != null) {
            setMessage(p.message);
        }
        super.setCancelable(p.cancelable);
        return super.create();
    }

    /** Kept in {@link #params} so that create() applies the last value set either way. */
    @Override
    public AlertDialogBuilder setCancelable(boolean cancelable) {
        params.cancelable = cancelable;
        super.setCancelable(cancelable);
        return this;
    }
}
