package com.cylenex.autosync.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.atomic.AtomicBoolean;

import app.dropbox.AppContext;
import app.dropbox.AppFlags;
import app.dropbox.PreferenceHolder;
import app.dropbox.SignatureHasher;
import app.dropbox.SyncProgress;
import toothpick.Scope;
import toothpick.Toothpick;
import toothpick.config.Module;

/**
 * The application: sets up the process-wide context, the Toothpick scope the screens are injected
 * from, Firebase, the theme and crash reporting before any screen starts.
 */
public class SyncApp extends Application {
    /** Name of the app-wide Toothpick scope. */
    public static final String SCOPE = "SyncApp";
    /** True once onCreate has finished. */
    public static boolean initialized;
    /** The running build (version code) and the one that ran before it. */
    public static long buildNumber;
    public static long lastBuildNumber;
    /** Set by AppStartup.initCrashReporting so that it runs once per process. */
    public static final AtomicBoolean crashReportingInitialized = new AtomicBoolean();

    /** When this process started the app (ms). */
    public final long createdAt = System.currentTimeMillis();
    public FirebaseAnalytics firebaseAnalytics;

    /** The app-wide scope (opened by onCreate). */
    public static Scope getScope() {
        return Toothpick.openScope(SCOPE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        buildNumber = SignatureHasher.getInstance().buildNumber;
        lastBuildNumber = prefs.getLong("PREF_LAST_BUILD_NUMBER", buildNumber);
        prefs.edit().putLong("PREF_LAST_BUILD_NUMBER", buildNumber).apply();
        // a fresh scope per Application, as a test run makes one Application per test
        Toothpick.closeScope(SCOPE);
        getScope().installModules(new AppModule());
        FirebaseApp.initializeApp(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        AppStartup.applyThemeSetting();
        AppStartup.initCrashReporting();
        initialized = true;
    }

    /** What the screens get injected: app facts, the settings object and store, the sync state. */
    static final class AppModule extends Module {
        AppModule() {
            bind(AppFlags.class).toProviderInstance(SignatureHasher::getInstance);
            bind(PreferenceHolder.class).toProviderInstance(PreferenceHolder::get);
            bind(SharedPreferences.class).toProviderInstance(() -> PreferenceHolder.get().prefs);
            bind(SyncProgress.class).toProviderInstance(SyncProgress::getInstance);
        }
    }

    /** Nested type named by the crash report of an app started without this Application. */
    public static final class Companion {
        private Companion() {
        }

        /** Recorded when a screen or service runs without the app having been initialised. */
        public static final class UninitializedAppException extends RuntimeException {
            public UninitializedAppException(String message) {
                super(message);
            }
        }
    }
}
