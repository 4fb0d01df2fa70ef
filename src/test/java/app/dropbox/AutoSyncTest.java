/*
 * Robolectric tests that check whether resuming MainActivity starts a sync run on its own. setUp
 * grants the storage app-op and location access and marks the first launch as done; autosync sets
 * the autosync preference, a connected Wi-Fi network with a given SSID, and a battery level
 * through the platform shadows. resumeStartsARun detects a new run by a change of
 * SyncProgress.syncStartedAt and then waits for it to end, so that every check starts with no run
 * active.
 */
package app.dropbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.test.core.app.ApplicationProvider;

import com.cylenex.autosync.app.MainActivity;
import com.cylenex.autosync.sync.FolderPairRegistry;
import com.cylenex.autosync.sync.LocalFolderObserver;
import com.cylenex.autosync.sync.SyncMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

/** Autosync: the main screen's resume syncs the pairs whose conditions hold; instant upload of a written file. */
@RunWith(RobolectricTestRunner.class)
public class AutoSyncTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        // Sets the manage-external-storage app-op to allowed for this app's uid, so file access to
        // the pair's local folder is permitted.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Android reports the connected Wi-Fi SSID only to apps with location access and location
        // turned on, so the SSID checks below depend on these two lines.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        // commit writes at once rather than later, as apply would, so the value is in place before
        // any activity is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREF_FIRST_TIME", false).commit();
    }

    /**
     * Runs what the runs posted to the main thread (EventBus events, the progress redraw that waits
     * up to 250 ms), which would otherwise stay pending into later tests and stop their delivery.
     */
    @After
    public void runQueuedMainEvents() {
        // Advances the main looper's clock by the progress interval so every task posted with a
        // delay up to that long runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SyncProgress.MIN_UPDATE_INTERVAL_MS));
    }

    private void autosync(boolean on, String ssid, int battery) {
        // commit, not apply, so the resume that follows already reads the new value.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREF_AUTOSYNC", on).commit();
        // Every call reports a connected network of type Wi-Fi; only the SSID and the battery
        // level change between cases.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID(ssid);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        // Battery capacity is the charge in percent, compared against the pair's battery level.
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, battery);
    }

    /** Resumes the main screen; true when that started a run, which is waited for. */
    private static boolean resumeStartsARun(ActivityController<MainActivity> main) throws InterruptedException {
        // The start time is read before the resume; any run the resume starts sets a new value.
        long before = SyncProgress.getInstance().syncStartedAt;
        // Pausing first makes resume call onResume again on the same activity.
        main.pause().resume();
        boolean started = SyncProgress.getInstance().syncStartedAt != before;
        // Polls every 50 ms up to 600 times, so it waits about 30 s at most and then returns even
        // if the run is still going.
        for (int i = 0; i < 600 && SyncProgress.getInstance().isSyncing(); i++) {
            Thread.sleep(50);
        }
        return started;
    }

    @Test
    public void resumeSyncsAPairOnlyOnItsWifiAndBatteryLevel() throws Exception {
        try (SyncTestPair t = new SyncTestPair(tmp.newFolder(), SyncMethod.UPLOAD_ONLY)) {
            SyncTestPair.write(new File(t.local, "a.txt"), "a");
            t.pair.setManual(true);
            t.pair.setNetworkType(1);
            t.pair.setWifiSsids(new String[]{"HomeNet"});
            // The pair's conditions: one accepted SSID and a battery level of 50.
            t.pair.setBatteryLevel(50);
            FolderPairRegistry.setAll(Collections.singletonList(t.pair));
            // The SSID and battery both match here, so only the switched-off preference can block
            // the run.
            autosync(false, "HomeNet", 80);
            try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
                assertFalse("autosync off", resumeStartsARun(main));
                // Each of the next cases changes exactly one condition from the passing set: the
                // SSID, then the battery at 20, below the level of 50.
                autosync(true, "Cafe", 80);
                assertFalse("another Wi-Fi", resumeStartsARun(main));
                autosync(true, "HomeNet", 20);
                assertFalse("battery below the level", resumeStartsARun(main));
                autosync(true, "HomeNet", 80);
                // With every condition met the run starts and uploads a.txt, checked on the remote
                // side next.
                assertTrue(resumeStartsARun(main));
                assertEquals("a", SyncTestPair.read(new File(t.remote, "a.txt")));
                autosync(true, "HomeNet", 20);
                // At 20 percent but charging a run still starts, so charging lifts the battery
                // condition.
                shadowOf(app.getSystemService(BatteryManager.class)).setIsCharging(true);
                assertTrue("charging", resumeStartsARun(main));
                autosync(false, "HomeNet", 80);
                // This last resume with autosync off is not waited on; the first case showed it
                // starts no run.
                main.pause().resume();
            }
        }
    }

    @Test
    public void aFileWrittenIntoAnAutosyncPairGoesUpWithoutSyncNow() throws Exception {
        try (SyncTestPair t = new SyncTestPair(tmp.newFolder(), SyncMethod.TWO_WAY)) {
            // The subfolder is made before the resume's run, so the new file is later written into
            // a folder that already existed at that run.
            assertTrue(new File(t.local, "photos").mkdir());
            autosync(true, "Cafe", 80);
            try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
                // Only the wait matters here; whether a run started is not checked.
                resumeStartsARun(main);
                SyncTestPair.write(new File(t.local, "photos/new.jpg"), "picture");
                File up = new File(t.remote, "photos/new.jpg");
                // Stops once the file is on the remote side and no run is active, after 200 rounds
                // at most; each round moves the main looper's clock on by QUIET_MILLIS so work
                // posted there with that delay comes due.
                for (int i = 0; i < 200 && !(up.exists() && !SyncProgress.getInstance().isSyncing()); i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LocalFolderObserver.QUIET_MILLIS));
                }
                assertEquals("picture", SyncTestPair.read(up));
                autosync(false, "Cafe", 80);
                main.pause().resume();
            }
        }
    }
}
