package app.dropbox;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import androidx.annotation.Nullable;

import com.cylenex.autosync.app.SyncApp;
import com.cylenex.autosync.sync.FolderPair;
import com.cylenex.autosync.sync.FolderPairRegistry;
import com.cylenex.autosync.sync.LocalFolderObserver;
import com.cylenex.autosync.sync.SyncJob;
import com.cylenex.autosync.sync.SyncMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.text.StringsKt;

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

    /** Battery level in percent at and below which the battery counts as low. */
    private static final int LOW_BATTERY_PERCENT = 15;
    /** The instant-upload watches, by the key of their pair, so an edited pair is watched anew. */
    private static HashMap<String, List<LocalFolderObserver>> observers = new HashMap<>();

    private AppContext() {
    }

    /** Stores the application context of the given context (and the app when it is a SyncApp). */
    public static void init(Context ctx) {
        Context appCtx = ctx.getApplicationContext();
        context = appCtx != null ? appCtx : ctx;
        if (context instanceof SyncApp) {
            app = (SyncApp) context;
        }
    }

    /** The application context, or null before the app has started (platform type for Kotlin). */
    public static Context get() {
        return context;
    }

    /**
     * Autosync, re-checked after something that gates it changed (permissions, network, settings,
     * the app shown): while it is on, one run of the enabled pairs whose conditions hold now, and an
     * instant-upload watch on each enabled pair that uploads; with it off, the watches stop.
     */
    public static synchronized void checkSyncConditions() {
        Logger.debug("AppContext.checkSyncConditions");
        HashMap<String, List<LocalFolderObserver>> watched = new HashMap<>();
        ArrayList<FolderPair> due = new ArrayList<>();
        if (AppSettings.isAutoSyncEnabled()) {
            for (FolderPair pair : FolderPairRegistry.getFolderPairs()) {
                if (!pair.isSyncEnabled() || pair.localPath() == null) {
                    continue;
                }
                if (pair.syncMethod().canUpload()) {
                    String key = pair.key();
                    List<LocalFolderObserver> kept = observers.remove(key);
                    watched.put(key, kept != null ? kept : LocalFolderObserver.watch(pair));
                }
                if (conditionsHold(pair)) {
                    due.add(pair);
                }
            }
        }
        for (List<LocalFolderObserver> stale : observers.values()) {
            for (LocalFolderObserver observer : stale) {
                observer.stopWatching();
            }
        }
        observers = watched;
        if (!due.isEmpty()) {
            SyncJob.start(due, SyncMode.AUTO);
        }
    }

    /**
     * Whether a pair may sync by itself now: a connected network; for a pair with its own options
     * also Wi-Fi or Ethernet when it asks for that, one of its Wi-Fi networks when it names some
     * (unknown without the location permission), and unless charging, its battery level and no low
     * battery when it does not sync then.
     */
    public static boolean conditionsHold(FolderPair pair) {
        NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return false;
        }
        if (!pair.isManual()) {
            return true;
        }
        boolean wifi = network.getType() == ConnectivityManager.TYPE_WIFI;
        if ((pair.networkType() == 1 || pair.isWifiOnly()) && !wifi && network.getType() != ConnectivityManager.TYPE_ETHERNET) {
            return false;
        }
        if (pair.wifiSsids().length > 0 && !(wifi && Arrays.asList(pair.wifiSsids()).contains(StringsKt.removeSurrounding(
                context.getSystemService(WifiManager.class).getConnectionInfo().getSSID(), "\"")))) {
            return false;
        }
        BatteryManager battery = context.getSystemService(BatteryManager.class);
        int level = battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        return battery.isCharging() || level >= pair.batteryLevel() && (pair.isSyncOnLowBattery() || level > LOW_BATTERY_PERCENT);
    }

    /** Drops state cached per account after a sign-in changed the credentials; none is cached. */
    public static void clearCache() {
        Logger.debug("AppContext.clearCache");
    }
}
