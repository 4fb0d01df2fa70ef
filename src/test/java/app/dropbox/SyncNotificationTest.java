/*
 * Checks the notification at the end of a sync run that uploaded files: it shows the run's counts,
 * tapping it opens the main screen on its history page, and a later run posts no such notification
 * once the pair's notify setting is off. Runs start through Dialogs.requestSync, and the test
 * polls SyncProgress until the run ends. SyncTestPair supplies the stub server and one upload-only
 * pair. An @After hook drains main-thread work the runs left queued.
 */
package app.dropbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.test.core.app.ApplicationProvider;

import com.cylenex.autosync.app.MainActivity;
import com.cylenex.autosync.sync.FolderPairRegistry;
import com.cylenex.autosync.sync.SyncMethod;
import com.cylenex.dropsync.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

/** The notification at the end of a run that moved files, and its tap. */
@RunWith(RobolectricTestRunner.class)
public class SyncNotificationTest {
    /**
     * A fresh directory per test holds the server's files and the local folder, so no files carry
     * over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Runs what the runs posted to the main thread, as AutoSyncTest does. */
    @After
    public void runQueuedMainEvents() {
        // idleFor moves the looper clock forward by the progress throttle interval. Posts delayed
        // by up to that long therefore run here too, not just those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SyncProgress.MIN_UPDATE_INTERVAL_MS));
    }

    /**
     * Polls every 50 ms for at most 600 rounds, about 30 seconds. If the run is still going after
     * that it returns without failing, so the assertions that follow report the problem.
     */
    private static void syncNowAndWait() throws InterruptedException {
        Dialogs.requestSync(null, null, null);
        for (int i = 0; i < 600 && SyncProgress.getInstance().isSyncing(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void aRunThatUploadedNotifiesAndTheTapShowsTheHistory() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // With an upload-only pair, files written on the local side are the ones the run moves.
        try (SyncTestPair t = new SyncTestPair(tmp.newFolder(), SyncMethod.UPLOAD_ONLY)) {
            SyncTestPair.write(new File(t.local, "a.txt"), "a");
            SyncTestPair.write(new File(t.local, "b.txt"), "b");
            syncNowAndWait();
            // Reads the notification posted under the done id; if none was posted this is null,
            // and the next line fails.
            Notification done = notifications.getNotification(NotificationHelper.ID_SYNC_DONE);
            // The two uploaded files and nothing else give the counts 2, 0, 0, 0 in
            // label_sync_counts, so the text must match exactly.
            assertEquals(app.getString(R.string.label_sync_counts, 2, 0, 0, 0), done.extras.getString(Notification.EXTRA_TEXT));
            assertNull("no error", notifications.getNotification(NotificationHelper.ID_SYNC_ERROR));

            // Sending the tap's intent is recorded by the shadow application, and
            // getNextStartedActivity reads it back.
            done.contentIntent.send();
            Intent tap = shadowOf(app).getNextStartedActivity();
            // Without this flag set to false, MainActivity would finish and hand over to setup on
            // its first start, as MainActivityTest shows.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREF_FIRST_TIME", false).commit();
            try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, tap).setup()) {
                shadowOf(Looper.getMainLooper()).idle();
                // Page 1 of the view pager is the history page, so the intent from the tap must
                // have chosen it.
                assertEquals("the history tab", 1, main.get().viewPager.getCurrentItem());
            }

            t.pair.setManual(true);
            t.pair.setNotify(false);
            // The changed pair replaces the registered list so the next run reads notify off.
            FolderPairRegistry.setAll(Collections.singletonList(t.pair));
            SyncTestPair.write(new File(t.local, "c.txt"), "c");
            syncNowAndWait();
            assertTrue(new File(t.remote, "c.txt").exists());
            // Checked only after c.txt has reached the server, so the run did finish and still
            // left no done notification.
            assertNull("notifications off for the pair", notifications.getNotification(NotificationHelper.ID_SYNC_DONE));
        }
    }
}
