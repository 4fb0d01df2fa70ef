/*
 * Tests the sync analyzer's decisions per method and the engine's rules on failures, file names,
 * filters and events, using a SyncTestPair against the stub server. analyze brings six files into
 * two-way sync, switches the pair to another method, makes one change of each kind, then runs only
 * the analysis and writes its four lists as sorted name sets into one string that each test
 * compares. The other tests run full syncs and check the files on both sides and the codes in
 * SyncEventDb. Handlers given to onLog are keyed by log text and expire the token or add a delay
 * at chosen points of a run.
 */
package app.dropbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cylenex.autosync.sync.SyncMethod;
import com.cylenex.autosync.sync.remote.RemoteException;
import com.cylenex.autosync.syncevent.SyncEventDb;
import com.dropbox.core.InvalidAccessTokenException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import stub.dropbox.DropboxServer;

/** The analyzer's decisions per sync method and the engine's rules on failures and names, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SyncAnalyzerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Brings a two-way pair in sync, then switches it to the method and makes each kind of
     * change: new, changed and deleted on each side, changed on both, and one file left alone.
     */
    private String analyze(SyncMethod method) throws Exception {
        try (SyncTestPair t = new SyncTestPair(tmp.newFolder(), SyncMethod.TWO_WAY)) {
            // Each name tells its role: same is left alone, lchg and rchg change on one side, ldel
            // and rdel are deleted on one side, both changes on both.
            for (String name : new String[]{"same", "lchg", "rchg", "ldel", "rdel", "both"}) {
                SyncTestPair.write(new File(t.local, name), name);
            }
            // This first sync is the baseline against which the changes below are judged.
            t.sync();
            assertTrue(new File(t.remote, "both").exists());
            t.pair.setSyncMethod(method);
            SyncTestPair.write(new File(t.local, "lnew"), "lnew");
            SyncTestPair.write(new File(t.remote, "rnew"), "rnew");
            SyncTestPair.write(new File(t.local, "lchg"), "local change");
            SyncTestPair.write(new File(t.remote, "rchg"), "remote change");
            SyncTestPair.write(new File(t.local, "both"), "local side");
            // The two sides of "both" get different contents, making it a conflict.
            SyncTestPair.write(new File(t.remote, "both"), "remote side!");
            assertTrue(new File(t.local, "ldel").delete());
            assertTrue(new File(t.remote, "rdel").delete());

            // Only the analysis runs here; it fills the four lists and transfers nothing.
            SyncAnalyzer a = t.runner().analyzer;
            a.analyze(t.pair.getLocalFolderPath(), t.pair.getRemoteFolderPath());
            List<String> up = new ArrayList<>();
            for (LocalFile f : a.toUpload) {
                // The conflict copy's name starts with "both (conflict " followed by more text, so
                // it is mapped to the fixed name both-copy to compare it.
                up.add(f.getName().startsWith("both (conflict ") ? "both-copy" : f.getName());
            }
            // A TreeSet sorts the names and prints them as "[a, b]", so the result does not depend
            // on list order.
            return "up" + new TreeSet<>(up) + " down" + remoteNames(a.toDownload)
                    + " delLocal" + localNames(a.toDeleteLocally) + " delRemote" + remoteNames(a.toDeleteRemotely);
        }
    }

    private static TreeSet<String> localNames(List<LocalFile> files) {
        TreeSet<String> names = new TreeSet<>();
        for (LocalFile f : files) {
            names.add(f.getName());
        }
        return names;
    }

    private static TreeSet<String> remoteNames(List<RemoteEntry> entries) {
        TreeSet<String> names = new TreeSet<>();
        for (RemoteEntry e : entries) {
            names.add(e.getName());
        }
        return names;
    }

    @Test
    public void twoWayCopiesChangesBothWaysAndKeepsBothSidesOfAConflict() throws Exception {
        // In a conflict the remote version of "both" comes down while the local version goes up
        // under a conflict name, and each deletion is carried to the other side.
        assertEquals("up[both-copy, lchg, lnew] down[both, rchg, rnew] delLocal[rdel] delRemote[ldel]",
                analyze(SyncMethod.TWO_WAY));
    }

    @Test
    public void uploadMethods() throws Exception {
        // Only local new and changed files go up, "both" included; remote changes and all
        // deletions are ignored.
        assertEquals("up[both, lchg, lnew] down[] delLocal[] delRemote[]", analyze(SyncMethod.UPLOAD_ONLY));
        // The remote side is made equal to the local one: rchg and rdel go up again from local,
        // while rnew and ldel are deleted remotely.
        assertEquals("up[both, lchg, lnew, rchg, rdel] down[] delLocal[] delRemote[ldel, rnew]",
                analyze(SyncMethod.UPLOAD_MIRROR));
        // Besides the uploads, "same", already unchanged on the remote side, is listed for local
        // deletion.
        assertEquals("up[both, lchg, lnew] down[] delLocal[same] delRemote[]", analyze(SyncMethod.UPLOAD_THEN_DELETE));
    }

    @Test
    public void downloadMethods() throws Exception {
        assertEquals("up[] down[both, rchg, rnew] delLocal[] delRemote[]", analyze(SyncMethod.DOWNLOAD_ONLY));
        // The local side is made equal to the remote one: lchg and ldel come down again, while
        // lnew and rdel are deleted locally.
        assertEquals("up[] down[both, lchg, ldel, rchg, rnew] delLocal[lnew, rdel] delRemote[]",
                analyze(SyncMethod.DOWNLOAD_MIRROR));
        // Besides the downloads, "same" is listed for remote deletion.
        assertEquals("up[] down[both, rchg, rnew] delLocal[] delRemote[same]", analyze(SyncMethod.DOWNLOAD_THEN_DELETE));
    }

    @Test
    public void downloadsSkipNamesTheDeviceCannotHold() throws Exception {
        try (SyncTestPair t = new SyncTestPair(tmp.newFolder(), SyncMethod.TWO_WAY)) {
            // A leading space and, next, a trailing dot make names that are not downloaded.
            SyncTestPair.write(new File(t.remote, " lead.txt"), "x");
            SyncTestPair.write(new File(t.remote, "dot."), "x");
            SyncTestPair.write(new File(t.remote, "Grüße.txt"), "x");
            t.sync();
            assertFalse(new File(t.local, " lead.txt").exists());
            assertFalse(new File(t.local, "dot.").exists());
            assertTrue("a name outside the plain set passes the probe", new File(t.local, "Grüße.txt").exists());
            // No file whose name starts with ".#" may remain in the local folder.
            assertEquals("no probe file is left", 0, t.local.list((d, n) -> n.startsWith(".#")).length);
        }
    }

    @Test
    public void filtersHiddenFilesAndSizeLimitKeepFilesLocalAndSameFileInOtherCaseIsNoConflict() throws Exception {
        try (SyncTestPair t = new SyncTestPair(tmp.newFolder(), SyncMethod.TWO_WAY)) {
            // Excludes *.tmp and hidden files and sets both size limits to 10; the checks below
            // show the 19-byte big.txt staying local while the 8-byte keep.txt goes up.
            t.pair.setExcludePattern("*.tmp");
            t.pair.setSyncHidden(false);
            t.pair.setSizeMin(10);
            t.pair.setSizeMax(10);
            for (String name : new String[]{"keep.txt", "skip.tmp", ".hidden", "same.txt"}) {
                SyncTestPair.write(new File(t.local, name), name);
            }
            SyncTestPair.write(new File(t.local, "big.txt"), "more than ten bytes");
            // The remote side already holds same.txt's content under a name that differs only in
            // case.
            SyncTestPair.write(new File(t.remote, "SAME.txt"), "same.txt");
            t.sync();
            // The remote side ends with only SAME.txt and keep.txt: same.txt is not uploaded
            // again, and skip.tmp, .hidden and big.txt stay local.
            assertEquals("[SAME.txt, keep.txt]", new TreeSet<>(Arrays.asList(t.remote.list())).toString());
            // All five local files remain and SAME.txt does not come down as a sixth.
            assertEquals(5, t.local.list().length);
            List<Integer> codes = new ArrayList<>();
            for (SyncEventDb.Event e : SyncEventDb.get().list(1000)) {
                // Only events for files in this test's local folder are counted.
                if (e.localPath != null && e.localPath.startsWith(t.local.getPath())) {
                    codes.add(e.code);
                }
            }
            // label shows 712 as skipped and 101 as conflict, so a skip must be recorded and no
            // conflict.
            assertTrue(codes.toString(), codes.contains(712) && !codes.contains(101));
        }
    }

    @Test
    public void aTransferThatFailsWhileOthersAreQueuedEndsTheRunWithItsOwnError() throws Exception {
        for (SyncMethod method : new SyncMethod[]{SyncMethod.UPLOAD_ONLY, SyncMethod.DOWNLOAD_ONLY}) {
            try (SyncTestPair t = new SyncTestPair(tmp.newFolder(), method)) {
                // The files start on the side they are sent from: local for upload, remote for
                // download.
                File from = method == SyncMethod.UPLOAD_ONLY ? t.local : t.remote;
                // a.txt fails, the oversized or unsafe "b." is skipped slowly, c.txt comes after
                SyncTestPair.write(new File(from, "a.txt"), "a");
                SyncTestPair.write(new File(from, "b."), "more than five");
                SyncTestPair.write(new File(from, "c.txt"), "c");
                t.pair.setSizeMin(5);
                t.pair.setSizeMax(5);
                // The token is expired on the server when a.txt's transfer is logged, so that
                // transfer fails.
                Runnable expire = () -> t.server.expireToken(DropboxServer.ACCESS_TOKEN);
                // Each log line about skipping "b." parks the logging thread for one second.
                Runnable slow = () -> LockSupport.parkNanos(TimeUnit.SECONDS.toNanos(1));
                SyncTestPair.onLog(Map.of("Uploading " + t.local + "/a.txt", expire,
                        "DropboxConnection.downloadFile /Sync/a.txt", expire,
                        "b. too large", slow, "Remote filename b. contains", slow));
                try {
                    t.sync();
                    fail(method + " ran on with an expired token");
                } catch (Exception e) {
                    // The run must end with a RemoteException caused by the SDK's
                    // InvalidAccessTokenException, the error of a.txt's own transfer.
                    assertTrue(method + ": " + e, e instanceof RemoteException && e.getCause() instanceof InvalidAccessTokenException);
                }
            }
        }
    }

    @Test
    public void downloadThenDeleteKeepsTheDownloadWhenTheRemoteDeleteFails() throws Exception {
        try (SyncTestPair t = new SyncTestPair(tmp.newFolder(), SyncMethod.DOWNLOAD_THEN_DELETE)) {
            SyncTestPair.write(new File(t.remote, "taken.txt"), "a");
            // The token expires when the metadata of taken.txt is fetched, so the remote steps
            // after that fail.
            SyncTestPair.onLog(Map.of("getEntryMetadata: /Sync/taken.txt", () -> t.server.expireToken(DropboxServer.ACCESS_TOKEN)));
            t.sync();
            assertEquals("a", SyncTestPair.read(new File(t.local, "taken.txt")));
            // The local copy stays and the remote file is still there, since its delete failed.
            assertTrue(new File(t.remote, "taken.txt").exists());
            List<Integer> codes = new ArrayList<>();
            for (SyncEventDb.Event e : SyncEventDb.get().list(1000)) {
                if ("/Sync/taken.txt".equals(e.remotePath)) {
                    codes.add(e.code);
                }
            }
            // The only event for this file is 501, which label shows as downloaded; no failure is
            // recorded.
            assertEquals("downloaded, not failed", Arrays.asList(501), codes);
        }
    }

    @Test
    public void aNameIsTrimmedOnlyWhereNoFileHasTheTrimmedName() throws Exception {
        try (SyncTestPair t = new SyncTestPair(tmp.newFolder(), SyncMethod.UPLOAD_ONLY)) {
            SyncTestPair.write(new File(t.local, "note.txt"), "kept");
            // This name differs from note.txt only by the leading space, so trimming it would
            // clash with the existing file.
            SyncTestPair.write(new File(t.local, " note.txt"), "spaced");
            t.sync();
            // Both files keep their names and contents on the local side.
            assertEquals("kept", SyncTestPair.read(new File(t.local, "note.txt")));
            assertEquals("spaced", SyncTestPair.read(new File(t.local, " note.txt")));
        }
    }
}
