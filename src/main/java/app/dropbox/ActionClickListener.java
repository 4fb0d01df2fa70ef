package app.dropbox;

import android.content.DialogInterface;

import com.cylenex.autosync.app.MainActivity;

/**
 * Kind 0: run once a requested sync has been started (the buttons then show its state).
 * Kind 1: the OK of the damaged-installation dialog, which closes the app's screen.
 */
public final class ActionClickListener implements Runnable, DialogInterface.OnClickListener {
    private final MainActivity activity;
    private final int kind;

    public ActionClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.updateFabs();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 1) {
            activity.finish();
        } else {
            run();
        }
    }
}
