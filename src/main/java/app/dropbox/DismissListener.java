package app.dropbox;

import android.content.DialogInterface;

import com.cylenex.autosync.app.AppStartup;

/** OK of the upgrade confirmation (kind 1): relaunches the app so it drops the upgrade tab. */
public final class DismissListener implements DialogInterface.OnClickListener {
    private final int kind;

    public DismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (kind == 1) {
            AppStartup.restartApp();
        }
    }
}
