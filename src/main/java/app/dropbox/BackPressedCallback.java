package app.dropbox;

import androidx.activity.OnBackPressedCallback;

import com.cylenex.autosync.app.BaseActivity;

/** Sends the back gesture to the activity's own handleBackPressed (kind 4: the folder-pair editor's discard question). */
public final class BackPressedCallback extends OnBackPressedCallback {
    public final BaseActivity activity;
    public final int kind;

    public BackPressedCallback(BaseActivity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        activity.handleBackPressed();
    }
}
