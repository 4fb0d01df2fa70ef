/*
 * Acts on the store's update info once it arrives. An update that has already been downloaded
 * shows the install prompt. An available update starts the update flow: immediate when the app
 * configuration marks the update as required, flexible otherwise, including when no AppUpdate
 * exists yet.
 */
package app.dropbox;

import android.content.IntentSender;

import com.cylenex.autosync.app.MainActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Handles the store's update info: starts the update flow (immediate when the update is
 * required, else flexible; request code 1) or offers to install an already downloaded one.
 */
public final class ActivityTask implements OnSuccessListener<AppUpdateInfo> {
    private final MainActivity activity;

    public ActivityTask(MainActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        // A downloaded update is checked first, so it is offered for install rather than started
        // again.
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            activity.showInstallSnackbar();
            return;
        }
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            AppUpdate update = AppUpdateInfoHolder.get();
            // A null AppUpdate counts as not required, so the type falls back to FLEXIBLE.
            int type = update != null && update.isUpdateRequired() ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE;
            try {
                // Request code 1 is what MainActivity receives in its result callback. A failure
                // to send the intent is only logged.
                activity.appUpdateManager.startUpdateFlowForResult(info, type, activity, 1);
            } catch (IntentSender.SendIntentException e) {
                Logger.error("Can't start update flow", e);
            }
        }
    }
}
