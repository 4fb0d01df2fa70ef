/*
 * Drives "sync now" on a two-way or upload-only pair through the main screen or
 * Dialogs.requestSync against the stub server, then checks files on both sides, the history and
 * status texts, and the event database. The first test runs twice: a first run gives both sides
 * the same files, and a second run applies a remote edit, deletes on each side and a conflicting
 * change. The cancel tests stop a run partway and then check that a fresh run completes the rest.
 * Every wait goes through waitForIdle, which polls SyncProgress.
 */
package app.dropbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.cylenex.autosync.app.MainActivity;
import com.cylenex.autosync.sync.SyncMethod;
import com.cylenex.autosync.syncevent.SyncEventDb;
import com.cylenex.dropsync.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** "Sync now" (the main screen's sync button, Dialogs.requestSync) of a two-way pair against the stub server, and cancel. */
@RunWith(RobolectricTestRunner.class)
public class SyncNowTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void syncNowAndWait() throws InterruptedException {
        Dialogs.requestSync(null, null, null);
        waitForIdle();
    }

    /**
     * Polls every 50 ms for up to 600 rounds, about 30 seconds, then fails if a run is still
     * active, so a hung sync is reported here and not as a missing file later.
     */
    private static void waitForIdle() throws InterruptedException {
        for (int i = 0; i < 600 && SyncProgress.getInstance().isSyncing(); i++) {
            Thread.sleep(50);
        }
        assertFalse("the run ended", SyncProgress.getInstance().isSyncing());
    }

    @Test
    public void syncNowMakesBothSidesAgreeAndRecordsHistory() throws Exception {
        try (SyncTestPair t = new SyncTestPair(tmp.newFolder(), SyncMethod.TWO_WAY)) {
            SyncTestPair.write(new File(t.local, "up.txt"), "from phone");
            SyncTestPair.write(new File(t.remote, "docs/down.txt"), "from cloud");
            // These four exist only locally at first; the first run uploads them, so both sides
            // hold a common copy that the second round then edits, deletes or changes on both
            // sides.
            for (String name : new String[]{"edit.txt", "gone-local.txt", "gone-remote.txt", "both.txt"}) {
                SyncTestPair.write(new File(t.local, name), name);
            }
            PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                    .edit().putBoolean("PREF_FIRST_TIME", false).commit();
            // The activity is set up with the first-time flag already off, so it stays on the main
            // screen instead of handing over to setup.
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            main.get().findViewById(R.id.fabSync).performClick();
            // Checked right after the click, while the run started by the sync button is still
            // going.
            assertEquals("cancel is offered while syncing", View.VISIBLE, main.get().findViewById(R.id.fabCancelSync).getVisibility());
            waitForIdle();
            // Switching to page 1 and idling the main looper lets the history fragment fill its
            // text view before it is read.
            main.get().viewPager.setCurrentItem(1, false);
            ShadowLooper.idleMainLooper();
            String history = ((TextView) main.get().getSyncEventFragment().getView()).getText().toString();
            // The downloaded label followed by the local folder path must appear, since
            // docs/down.txt came down from the remote side.
            assertTrue(history, history.contains(main.get().getString(R.string.label_event_downloaded) + " " + t.local));
            // The screen is torn down before the second round, which is started through
            // Dialogs.requestSync alone.
            main.pause().stop().destroy();
            assertEquals("from phone", SyncTestPair.read(new File(t.remote, "up.txt")));
            assertEquals("from cloud", SyncTestPair.read(new File(t.local, "docs/down.txt")));
            assertTrue(new File(t.remote, "both.txt").exists());

            // Second round: an edit on the remote side, one deletion on each side, and both.txt
            // changed differently on both sides to force a conflict.
            SyncTestPair.write(new File(t.remote, "edit.txt"), "edited in cloud");
            assertTrue(new File(t.local, "gone-local.txt").delete());
            assertTrue(new File(t.remote, "gone-remote.txt").delete());
            SyncTestPair.write(new File(t.local, "both.txt"), "phone version");
            SyncTestPair.write(new File(t.remote, "both.txt"), "cloud version!");
            syncNowAndWait();

            assertEquals("edited in cloud", SyncTestPair.read(new File(t.local, "edit.txt")));
            assertFalse(new File(t.remote, "gone-local.txt").exists());
            assertFalse(new File(t.local, "gone-remote.txt").exists());
            // In the conflict the remote content keeps the original name, and the local version
            // survives as one "both (conflict …)" copy on both sides.
            assertEquals("cloud version!", SyncTestPair.read(new File(t.local, "both.txt")));
            String[] copies = t.local.list((d, n) -> n.startsWith("both (conflict "));
            assertEquals(1, copies.length);
            assertEquals("phone version", SyncTestPair.read(new File(t.local, copies[0])));
            assertEquals("phone version", SyncTestPair.read(new File(t.remote, copies[0])));

            List<Integer> codes = new ArrayList<>();
            // Reads up to 100 stored events; the first assertion relies on the newest coming
            // first.
            for (SyncEventDb.Event e : SyncEventDb.get().list(100)) {
                codes.add(e.code);
            }
            // As the message says, 601 marks the remote deletion and must be the newest event of
            // the second run.
            assertEquals("newest first: the remote deletion ends a run", 601, (int) codes.get(0));
            assertTrue(codes.contains(101) && codes.contains(501) && codes.contains(601) && codes.contains(602));
        }
    }

    @Test
    public void cancelEndsTheRunAndAllowsTheNextOne() throws Exception {
        try (SyncTestPair t = new SyncTestPair(tmp.newFolder(), SyncMethod.TWO_WAY)) {
            // Forty remote files give the run enough downloads that the cancel below lands before
            // all of them are fetched.
            for (int i = 0; i < 40; i++) {
                SyncTestPair.write(new File(t.remote, "f" + i + ".txt"), "file " + i);
            }
            Dialogs.requestSync(null, null, null);
            SyncProgress progress = SyncProgress.getInstance();
            assertTrue(progress.isSyncing());
            // Both the flag and cancelSync are applied while the run is active, which the
            // assertion above confirms.
            progress.cancelRequested = true;
            progress.cancelSync();
            waitForIdle();
            // Fewer than 40 local files shows the run stopped early, not merely finished.
            assertTrue("stopped before all files came down", t.local.list().length < 40);
            // Both cancel flags are cleared once the run ends; otherwise the next run could stop
            // at once, and the 40 files after it confirm it did not.
            assertFalse(progress.cancelled || progress.cancelRequested);

            syncNowAndWait();
            assertEquals(40, t.local.list().length);
        }
    }

    @Test
    public void cancelButtonStopsARunOfUploads() throws Exception {
        try (SyncTestPair t = new SyncTestPair(tmp.newFolder(), SyncMethod.UPLOAD_ONLY)) {
            for (int i = 0; i < 30; i++) {
                SyncTestPair.write(new File(t.local, "f" + i + ".txt"), "file " + i);
            }
            PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                    .edit().putBoolean("PREF_FIRST_TIME", false).commit();
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = screen.get();
            main.findViewById(R.id.fabSync).performClick();
            // Waits up to 400 × 10 ms for at least three uploads, so the cancel button is pressed
            // in the middle of the run.
            for (int i = 0; i < 400 && t.remote.list().length < 3; i++) {
                Thread.sleep(10);
            }
            main.findViewById(R.id.fabCancelSync).performClick();
            waitForIdle();
            int uploaded = t.remote.list().length;
            // At least the three seen before the press and well short of all 30; for example, 5
            // uploaded passes and 15 fails.
            assertTrue(uploaded + " of 30 uploaded", uploaded >= 3 && uploaded < 15);
            // the status page is redrawn at most every 250 ms
            ShadowLooper.idleMainLooper(SyncProgress.MIN_UPDATE_INTERVAL_MS, TimeUnit.MILLISECONDS);
            String status = ((TextView) main.getStatusFragment().getView()).getText().toString();
            // The status must count only the files actually uploaded, so a cancelled run reports
            // what it did and not what it planned.
            assertTrue(status, status.contains(main.getString(R.string.label_sync_counts, uploaded, 0, 0, 0)));
            // A cancel must not leave an error behind or store a failure event.
            assertEquals(null, SyncProgress.getInstance().lastError);
            for (SyncEventDb.Event e : SyncEventDb.get().list(100)) {
                assertTrue("no failure event", e.code != 403 && e.code != 102);
            }

            // A second press of the sync button finishes the remaining files, which the count of
            // 30 after the teardown confirms.
            main.findViewById(R.id.fabSync).performClick();
            waitForIdle();
            screen.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
            assertEquals(30, t.remote.list().length);
        }
    }
}
