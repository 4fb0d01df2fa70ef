package app.dropbox;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/** Remembers the screen that came up last, for code that must show something on it. */
public final class ActivityTracker {
    private static volatile WeakReference<Activity> current = new WeakReference<>(null);

    private ActivityTracker() {
    }

    /** Records the activity as the current one. */
    public static void track(Activity activity) {
        current = new WeakReference<>(activity);
    }

    /** The current activity, or null when it is gone. */
    @Nullable
    public static Activity current() {
        return current.get();
    }
}
