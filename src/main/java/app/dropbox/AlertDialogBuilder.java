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
        if (params.view != null) {
            setView(params.view);
        }
        if (params.message != null) {
            setMessage(params.message);
        }
        super.setCancelable(params.cancelable);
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
