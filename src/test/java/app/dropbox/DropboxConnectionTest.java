/*
 * Tests DropboxConnection, DropboxAccount and FileDownloader through the SDK against a stub
 * server. setUp gives each test a fresh server in a temp folder, points DefaultHttpRequestor at it
 * with a system property, and builds an account holding the server's access token and a connection
 * from it. The tests cover listing and metadata, single and chunked upload with the content hash,
 * download, deletion and missing paths, token refresh and account info. tearDown undoes each setUp
 * step: it clears the property, closes the server, removes the account from AccountList and resets
 * AppContext.context.
 */
package app.dropbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.test.core.app.ApplicationProvider;

import com.cylenex.autosync.sync.remote.NonFatalRemoteException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Random;

import stub.dropbox.DropboxServer;

/** The Dropbox connection through the SDK and DefaultHttpRequestor against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class DropboxConnectionTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DropboxServer server;
    private DropboxAccount account;
    private DropboxConnection conn;

    @Before
    public void setUp() throws Exception {
        // Set before the account and connection are made; tearDown sets it back to null.
        AppContext.context = ApplicationProvider.getApplicationContext();
        server = new DropboxServer(tmp.newFolder("server"), 0);
        System.setProperty(DefaultHttpRequestor.BASE_PROPERTY, server.baseUrl());
        account = new DropboxAccount();
        account.setAccessToken(DropboxServer.ACCESS_TOKEN, 0L);
        conn = account.getClient();
    }

    @After
    public void tearDown() {
        System.clearProperty(DefaultHttpRequestor.BASE_PROPERTY);
        server.close();
        // refreshAccountInfo puts the account into AccountList, as that test asserts, so it is
        // removed to keep the next test independent.
        AccountList.remove(account);
        AppContext.context = null;
    }

    private LocalFile localFile(String name, int size) throws Exception {
        byte[] data = new byte[size];
        // Seeding with the size makes the bytes the same on every run for a given size.
        new Random(size).nextBytes(data);
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), data);
        return new LocalFile(f);
    }

    @Test
    public void listsFolderAndReadsMetadata() throws Exception {
        // One call makes the nested path; the listing below then finds /Docs holding Sub.
        conn.createFolder("/Docs/Sub");
        Files.write(new File(server.root(), "Docs/a.txt").toPath(), "abc".getBytes());

        ArrayList<RemoteEntry> all = conn.listEntries("/Docs", false);
        // Two entries: the folder Sub and the file a.txt.
        assertEquals(2, all.size());
        // The lowercase path still finds the folder, so lookup ignores case, and true keeps
        // folders only; the path comes back in the stored case, /Docs/Sub.
        ArrayList<RemoteEntry> folders = conn.listEntries("/docs", true);
        assertEquals(1, folders.size());
        assertEquals("/Docs/Sub", folders.get(0).getPath());

        RemoteEntry file = conn.getEntryMetadata("/Docs/a.txt");
        assertEquals(3, file.getSize());
        assertEquals("/Docs", file.parentPath);
        // Asking for folder metadata of a file gives null, not an exception.
        assertNull("a file is no folder", conn.getFolderMetadata("/Docs/a.txt"));
    }

    @Test
    public void uploadThenDownloadGivesSameBytesAndHash() throws Exception {
        LocalFile local = localFile("photo.jpg", 300_000);
        // A one-element array lets the lambda store the last progress value it was given.
        long[] progress = new long[1];
        RemoteEntry up = conn.uploadFile(conn.getEntryMetadata("/"), local, null, bytes -> progress[0] = bytes);
        assertEquals("/photo.jpg", up.getPath());
        assertEquals(DropboxConnection.digestOf(local), up.contentHash());
        // The last reported value equals the file length, so progress counts bytes sent so far in
        // total.
        assertEquals(local.length(), progress[0]);
        String sent = new File(local.path).getCanonicalPath();
        // Each entry of /proc/self/fd is an open descriptor of this process; none may resolve to
        // the uploaded file, which shows the upload closed its stream.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals("the sent file is closed", sent, fd.getCanonicalPath());
        }

        File target = new File(tmp.getRoot(), "back.jpg");
        new FileDownloader(conn).download(up, target, null);
        assertArrayEquals(Files.readAllBytes(new File(local.path).toPath()), Files.readAllBytes(target.toPath()));
    }

    @Test
    public void largeFileGoesUpInChunksAndKeepsItsContentHash() throws Exception {
        // 21 MiB plus 5 bytes, 22,020,101 bytes in all.
        LocalFile local = localFile("video.mp4", 21 * 1024 * 1024 + 5);
        RemoteEntry parent = conn.createFolder("/Videos");
        RemoteEntry up = conn.uploadFile(parent, local, null, null);
        assertEquals(local.length(), up.getSize());
        // The hash matches digestOf over the whole local file, even though the data went up in
        // pieces.
        assertEquals(DropboxConnection.digestOf(local), up.contentHash());
        assertArrayEquals(Files.readAllBytes(new File(local.path).toPath()),
                Files.readAllBytes(new File(server.root(), "Videos/video.mp4").toPath()));
    }

    @Test
    public void deleteRemovesEntryAndMissingPathsAreNullOrNonFatal() throws Exception {
        // The entry is kept to try a download after the delete.
        RemoteEntry up = conn.uploadFile(conn.getEntryMetadata("/"), localFile("a.txt", 10), null, null);
        conn.deleteEntry("/a.txt");
        assertNull(conn.getEntryMetadata("/a.txt"));
        // Listing a folder that does not exist gives null rather than an empty list.
        assertNull(conn.listEntries("/nowhere", false));
        try {
            // A second delete of the same path throws NonFatalRemoteException.
            conn.deleteEntry("/a.txt");
            fail("deleting a missing file");
        } catch (NonFatalRemoteException expected) {
        }
        try {
            new FileDownloader(conn).download(up, new File(tmp.getRoot(), "gone"), null);
            fail("downloading a deleted file");
        } catch (NonFatalRemoteException expected) {
        }
    }

    @Test
    public void refreshesTokenBeforeItExpires() throws Exception {
        // The token runs out in one minute, close enough that refreshAccessToken replaces it.
        account.setAccessToken(DropboxServer.ACCESS_TOKEN, System.currentTimeMillis() + 60_000L);
        account.setRefreshToken(DropboxServer.REFRESH_TOKEN);
        conn.refreshAccessToken();
        assertNotEquals(DropboxServer.ACCESS_TOKEN, account.getAccessToken());
        // The new token is valid for more than an hour from now.
        assertTrue(account.getAccessTokenExpiresAt() > System.currentTimeMillis() + 3_600_000L);

        // With the old token rejected by the server, the root listing still succeeds, so the
        // connection uses the new token; the fresh server's root is empty.
        server.expireToken(DropboxServer.ACCESS_TOKEN);
        assertEquals(0, conn.listEntries("/", false).size());
    }

    @Test
    public void refreshAccountInfoFillsProfileAndSavesAccount() {
        account.refreshAccountInfo();
        assertEquals(DropboxServer.ACCOUNT_ID, account.getAccountId());
        assertEquals("stub.user@example.com", account.getUserEmail());
        assertEquals(DropboxServer.QUOTA, account.getTotalQuota());
        // findById returns the same account, so refreshAccountInfo saved it to AccountList.
        assertEquals(account, AccountList.findById(DropboxServer.ACCOUNT_ID));
        conn.clearCredentials();
        assertFalse("no token, not logged in", conn.isLoggedIn());
    }
}
