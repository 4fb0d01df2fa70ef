/*
 * Launches the Play in-app review once the request for review info completes, stamping the
 * activity's last review request time first. A failed task is only logged at debug level, and no
 * review is shown.
 */
package app.dropbox;

import androidx.annotation.NonNull;

import com.cylenex.autosync.app.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/** Starts the in-app review once the review flow is ready; without a store it logs and stops. */
public final class ReviewListener implements OnCompleteListener<ReviewInfo> {
    private final ReviewManager manager;
    private final MainActivity activity;

    public ReviewListener(int kind, ReviewManager manager, MainActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<ReviewInfo> task) {
        if (!task.isSuccessful()) {
            Logger.debug("Review flow not available: {}", task.getException());
            return;
        }
        // The time is stored before the flow is launched, so it is recorded no matter how the
        // launch turns out.
        activity.lastReviewRequestAt = System.currentTimeMillis();
        manager.launchReviewFlow(activity, task.getResult());
    }
}
