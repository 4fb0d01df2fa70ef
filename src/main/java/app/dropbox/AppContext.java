package app.dropbox;

import android.content.Context;

import androidx.annotation.Nullable;

import com.cylenex.autosync.app.SyncApp;

/**
 * Process-wide holder of the application context and the running {@link SyncApp}, set once by
 * SyncApp.onCreate so that code without a Context (services, helpers, Kotlin objects) can reach it.
 */
public final class AppContext {
    /** The application context; null until the app (or {@link #init}) has set it. */
    @Nullable
    public static Context context;
    /** The running application. */
    @Nullable
    public static SyncApp app;
    /** The same object as {@link #app}, under the name AppStartup reads. */
    @Nullable
    public static SyncApp appInstance;

    private AppContext() {
    }

    /** Stores the application context of the given context (and the app when it is a SyncApp). */
    public static void init(Context ctx) {
        Context appCtx = ctx.getApplicationContext();
        context = appCtx != null ? appCtx : ctx;
        if (context instanceof SyncApp) {
            app = (SyncApp) context;
            appInstance = app;
        }
    }

    /** The application context, or null before the app has started (platform type for Kotlin). */
    public static Context get() {
        return context;
    }

    /** The running application, or null before it has started. */
    @Nullable
    public static SyncApp app() {
        return app;
    }

    /**
     * Re-evaluates the conditions for automatic sync after something that gates it changed
     * (permissions, network, settings). The app keeps no scheduled trigger of its own here, so this
     * only records the check.
     */
    public static void checkSyncConditions() {
        Logger.debug("AppContext.checkSyncConditions");
    }

    /** Drops state cached per account after a sign-in changed the credentials; none is cached. */
    public static void clearCache() {
        Logger.debug("AppContext.clearCache");
    }
}
