package app.dropbox;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.cylenex.autosync.app.MainActivity;
import com.cylenex.dropsync.R;

/** The app's access to the notification manager (whether the user allows notifications). */
public final class NotificationHelper {
    /** Ids of the notifications after a run that moved files and after a run that ended with an error. */
    public static final int ID_SYNC_DONE = 202;
    public static final int ID_SYNC_ERROR = 203;
    private static final String CHANNEL_SYNC = "sync";

    public final NotificationManagerCompat manager;
    private final Context context;

    public NotificationHelper(Context context) {
        this.manager = NotificationManagerCompat.from(context);
        this.context = context;
    }

    /**
     * Tells the end of a sync run, when notifications are allowed: the file counts when files moved
     * and a synced pair notifies, the error when the run ended with one. A tap shows the history.
     */
    public void notifySyncEnd(SyncProgress progress, boolean pairsNotify) {
        if (!manager.areNotificationsEnabled()) {
            return;
        }
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL_SYNC,
                NotificationManagerCompat.IMPORTANCE_LOW).setName(context.getString(R.string.title_sync)).build());
        if (pairsNotify && progress.uploadedFileCount + progress.downloadedFileCount + progress.deletedLocalFileCount + progress.deletedRemoteFileCount > 0) {
            post(ID_SYNC_DONE, R.string.title_sync_done, context.getString(R.string.label_sync_counts, progress.uploadedFileCount,
                    progress.downloadedFileCount, progress.deletedLocalFileCount, progress.deletedRemoteFileCount));
        }
        if (progress.lastError != null) {
            post(ID_SYNC_ERROR, R.string.title_sync_failed, progress.lastError);
        }
    }

    private void post(int id, int title, String text) {
        Intent open = new Intent(context, MainActivity.class).putExtra(MainActivity.EXTRA_SHOW_HISTORY, true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_SYNC).setSmallIcon(R.drawable.ic_sync)
                .setContentTitle(context.getString(title)).setContentText(text).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
    }
}
