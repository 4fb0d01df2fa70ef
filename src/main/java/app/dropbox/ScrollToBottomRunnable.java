package app.dropbox;

import android.view.View;

import com.cylenex.autosync.settings.ConnectAccountActivity;

/** Scrolls the cloud list panel of ConnectAccountActivity to its end (kind 0), after its layout. */
public final class ScrollToBottomRunnable implements Runnable {
    private final ConnectAccountActivity activity;
    private final int kind;

    public ScrollToBottomRunnable(ConnectAccountActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.binding.cloudListPanel.fullScroll(View.FOCUS_DOWN);
    }
}
