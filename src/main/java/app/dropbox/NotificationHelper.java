package app.dropbox;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/** The app's access to the notification manager (whether the user allows notifications). */
public final class NotificationHelper {
    public final NotificationManagerCompat manager;

    public NotificationHelper(Context context) {
        this.manager = NotificationManagerCompat.from(context);
    }
}
