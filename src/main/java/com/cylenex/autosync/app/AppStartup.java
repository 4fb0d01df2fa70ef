/*
 * Static startup helpers for the app process. The theme helper reads the stored theme preference
 * and sets the AppCompat night mode. Crash reporting wraps the default uncaught-exception handler
 * and tags Crashlytics with install, device and build details, guarded by the shared
 * SyncApp.crashReportingInitialized flag so the setup runs once. ensureInitialized checks that
 * AppContext and the Application are in place and otherwise calls reportUninitializedCrash, which
 * sets up Firebase and crash reporting itself, records the problem and kills the process.
 * restartApp relaunches through AppRelauncher and kills the process when that fails.
 */
package com.cylenex.autosync.app;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cylenex.autosync.sync.SyncSettings;

import app.dropbox.AppContext;
import app.dropbox.AppFlags;
import app.dropbox.AppRelauncher;
import app.dropbox.AppUpdate;
import app.dropbox.AppUpdateInfoHolder;
import app.dropbox.Failures;
import app.dropbox.CrashHandlerWrapper;
import app.dropbox.Logger;
import app.dropbox.PreferenceHolder;
import app.dropbox.SignatureHasher;

public abstract class AppStartup {
    public static void applyThemeSetting() {
        // A missing preference yields "default", which matches no branch below and so keeps
        // SYSTEM_DEFAULT_THEME.
        String themeName = PreferenceHolder.get().prefs.getString("PREF_UI_THEME", "default");
        SyncSettings.Theme theme = SyncSettings.Theme.SYSTEM_DEFAULT_THEME;
        if (themeName != null) {
            // Each hash branch is confirmed with equals(), so only the exact strings "dark",
            // "black" and "light" change the theme; any other value, including a different case
            // such as "Dark", stays on the system default.
            int hash = themeName.hashCode();
            if (hash != 3075958) {
                if (hash != 93818879) {
                    if (hash == 102970646 && themeName.equals("light")) {
                        theme = SyncSettings.Theme.LIGHT_THEME;
                    }
                } else if (themeName.equals("black")) {
                    theme = SyncSettings.Theme.BLACK_THEME;
                }
            } else if (themeName.equals("dark")) {
                theme = SyncSettings.Theme.DARK_THEME;
            }
        }

        // Black and dark both map to MODE_NIGHT_YES, so at this level they can't be told apart.
        switch (theme) {
            case BLACK_THEME:
            case DARK_THEME:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case LIGHT_THEME:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case SYSTEM_DEFAULT_THEME:
            default:
                int nightMode;
                // API 29 and later have a system-wide dark setting to follow; older releases fall
                // back to switching night mode with battery saver.
                if (Build.VERSION.SDK_INT >= 29) {
                    nightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
                } else {
                    nightMode = AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY;
                }
                AppCompatDelegate.setDefaultNightMode(nightMode);
                break;
        }
    }

    public static boolean isNewerBuild() {
        // The comparison is strictly greater, so equal build numbers such as 120 and 120 count as
        // not newer.
        return SyncApp.buildNumber > SyncApp.lastBuildNumber;
    }

    public static void restartApp() {
        try {
            Context context = AppContext.context;
            // A null context is turned into an IllegalStateException so that it takes the same
            // catch path as an IllegalStateException thrown by the relaunch.
            if (context == null) {
                throw new IllegalStateException("AppContext.get() should never return null");
            }
            AppRelauncher.relaunch(context);
        } catch (IllegalStateException e) {
            Logger.error("Can't relaunch app, unexpected exception", e);
            // Killing the current process is the fallback when relaunching isn't possible.
            int pid = android.os.Process.myPid();
            android.os.Process.killProcess(pid);
        }
    }

    public static void reportUninitializedCrash(Context context, String message) {
        try {
            // The context and Firebase are set up here because this path is used when normal app
            // startup didn't happen.
            AppContext.init(context);
            FirebaseApp.initializeApp(context);
            initCrashReporting();

            Logger.error("{}", message);
            if (SyncApp.crashReportingInitialized.get()) {
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                Throwable ex = new SyncApp.Companion.UninitializedAppException(message);
                crashlytics.recordException(ex);
            }
        } catch (Exception e) {
            // Any Exception during reporting is only logged, so the process kill below still runs.
            Logger.error("Unexpected exception when trying to report crash", e);
        }

        // The process is killed whether or not reporting succeeded, so callers don't continue with
        // an uninitialized app.
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }

    public static void initCrashReporting() {
        // getAndSet(true) lets only the first caller run the setup, even across threads; the flag
        // is set before any step, so a failure midway is not retried.
        if (!SyncApp.crashReportingInitialized.getAndSet(true)) {
            Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // The existing default handler is wrapped, not replaced; if there is no default
            // handler, none is installed.
            if (defaultHandler != null) {
                Thread.setDefaultUncaughtExceptionHandler(new CrashHandlerWrapper(defaultHandler));
            }

            AppFlags buildFlags = SignatureHasher.getInstance();

            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.getClass();

            AppUpdateInfoHolder appInfo = AppUpdate.Companion;
            // The install id serves both as the Crashlytics user id and as a separate installId
            // key.
            String userId = appInfo.getInstallId();
            crashlytics.setUserId(userId);
            String installId = appInfo.getInstallId();
            crashlytics.setCustomKey("installId", installId);

            String packageName = buildFlags.packageName;
            crashlytics.setCustomKey("packageName", packageName);

            // Bytes become MiB by integer division: 4294967296 bytes gives 4096, and any remainder
            // is dropped.
            long totalMem = buildFlags.totalMemory / 1048576L;
            crashlytics.setCustomKey("totalMem", totalMem);

            crashlytics.setCustomKey("memoryClass", buildFlags.memoryClass);

            crashlytics.setCustomKey("largeMemoryClass", buildFlags.largeMemoryClass);

            String installer = buildFlags.installer;
            // Installer, signature digest and kernel version are only sent when non-null;
            // manufacturer and model values are passed on without that check.
            if (installer != null) {
                crashlytics.setCustomKey("installer", installer);
            }

            String signatureDigest = buildFlags.signatureDigest;
            if (signatureDigest != null) {
                crashlytics.setCustomKey("sigDigest", signatureDigest);
            }

            crashlytics.setCustomKey("upgrade", buildFlags.isUpgrade());

            String manufacturer = buildFlags.manufacturer;
            crashlytics.setCustomKey("manufacturer", manufacturer);

            String modelCode = buildFlags.modelCode;
            crashlytics.setCustomKey("modelCode", modelCode);

            String modelName = buildFlags.modelName;
            crashlytics.setCustomKey("modelName", modelName);

            crashlytics.setCustomKey("buildNumber", buildFlags.buildNumber);

            String kernelVersion = buildFlags.kernelVersion;
            if (kernelVersion != null) {
                crashlytics.setCustomKey("kernelVersion", kernelVersion);
            }

            Context context = AppContext.context;
            if (context != null) {
                Object powerService = context.getSystemService(Context.POWER_SERVICE);
                powerService.getClass();
                PowerManager powerManager = (PowerManager) powerService;

                String appPackageName = context.getPackageName();
                boolean ignoring = powerManager.isIgnoringBatteryOptimizations(appPackageName);
                // The key is stored inverted: batteryOptimized is true when the app is not exempt
                // from battery optimizations.
                crashlytics.setCustomKey("batteryOptimized", !ignoring);
            } else {
                Failures.illegalState("AppContext.get() should never return null");
            }
        }
    }

    public static void ensureInitialized(Context context) {
        // Either missing piece means startup didn't run, and reportUninitializedCrash ends the
        // process instead of letting execution go on.
        if (AppContext.context == null || AppContext.app == null) {
            reportUninitializedCrash(context, "SyncApp wasn't initialized. Die!");
        }

        Application application = null;
        // Only Activity and Service contexts expose their Application here; for any other context,
        // the type check below is skipped.
        if (context instanceof Activity) {
            application = ((Activity) context).getApplication();
        } else if (context instanceof Service) {
            application = ((Service) context).getApplication();
        }

        // Any Application that isn't a SyncApp is treated as fatal, the same way as a missing
        // initialization.
        if (application != null && !(application instanceof SyncApp)) {
            reportUninitializedCrash(context, application.getClass().getName() + " is not SyncApp instance. Die!");
        }
    }
}
