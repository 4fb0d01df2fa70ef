package app.dropbox;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Holder of the application context for code that has no Context at hand (smallest version with
 * the members the sync classes use; the start helper owns the full class).
 */
public final class AppContext {
    /** The application context, set when the app starts. */
    @Nullable
    public static Context context;

    private AppContext() {
    }

    /** The application context, or null before the app has started. */
    @Nullable
    public static Context get() {
        return context;
    }
}
