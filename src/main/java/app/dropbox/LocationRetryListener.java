package app.dropbox;

import android.view.View;

import com.cylenex.autosync.app.MainActivity;

/** Cancel of the "enable location service" dialog: closes it and waits 6 h before asking again. */
public final class LocationRetryListener implements View.OnClickListener {
    private final MainActivity activity;
    private final long shownAt;

    public LocationRetryListener(MainActivity activity, long shownAt) {
        this.activity = activity;
        this.shownAt = shownAt;
    }

    @Override
    public void onClick(View v) {
        if (activity.locationDialog != null) {
            activity.locationDialog.dismiss();
            activity.locationDialog = null;
        }
        activity.nextLocationPromptAt = shownAt + 21600000L;
    }
}
