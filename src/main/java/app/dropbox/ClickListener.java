/*
 * Runs one of the main screen's button actions, chosen by a kind fixed at construction: starting a
 * sync, opening a system settings screen, finishing a downloaded update, or asking for the
 * notification permission.
 */
package app.dropbox;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.cylenex.autosync.app.MainActivity;

/** The main screen's button actions; kind picks the action. */
public final class ClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final int kind;

    /**
     * @param kind 0/6 sync button, 1/7 cancel button (bottom-nav/tabs layout), 2 battery "More
     *             info", 3 location settings, 4 install a downloaded update, 5 ask for notifications
     */
    public ClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
            case 1:
            case 6:
            case 7:
                // Kinds 0, 1, 6 and 7 all make this same call.
                activity.startSyncIfIdle();
                break;
            case 2:
                open(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
                break;
            case 3:
                open(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;
            case 4:
                activity.appUpdateManager.completeUpdate();
                break;
            case 5:
                // The notification permission exists only from API 33, so older versions skip it;
                // 2 is the request code the permission result comes back with.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ActivityCompat.requestPermissions(activity,
                            new String[] {Manifest.permission.POST_NOTIFICATIONS}, 2);
                }
                break;
            // Unknown kinds do nothing.
            default:
                break;
        }
    }

    private void open(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.warn("No screen for {}", intent.getAction());
        }
    }
}
