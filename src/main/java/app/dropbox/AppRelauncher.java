package app.dropbox;

import android.content.Context;
import android.content.Intent;

/** Restarts the app, e.g. after an upgrade changed what its screens show. */
public final class AppRelauncher {
    private AppRelauncher() {
    }

    /**
     * Starts the launcher screen in a fresh task and ends this process.
     *
     * @throws IllegalStateException when the package has no launcher screen
     */
    public static void relaunch(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("No launch intent for " + context.getPackageName());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
