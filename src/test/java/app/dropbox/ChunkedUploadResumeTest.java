/*
 * Fakes a chunked upload that stopped after sending its data: an upload session is started with
 * the SDK and fed the whole file in one request, and Helpers.saveUploadStatus records that session
 * with all 5000 bytes as sent. DropboxRemoteStore.uploadChunked then has to finish that session,
 * so the file must appear on the stub server with the same bytes and the saved status must be
 * gone.
 */
package app.dropbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Random;

import stub.dropbox.DropboxServer;

/** The chunked upload's resume rule, against the stub Dropbox server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChunkedUploadResumeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // Removes the redirect to the stub server so later tests in the same JVM do not inherit
        // it.
        System.clearProperty(DefaultHttpRequestor.BASE_PROPERTY);
    }

    /** A run that sent every byte to its session but stopped before the finish: the next run commits the file. */
    @Test
    public void resumedSessionHoldingAllBytesIsCommitted() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        try (DropboxServer server = new DropboxServer(tmp.newFolder("remote"), 0)) {
            System.setProperty(DefaultHttpRequestor.BASE_PROPERTY, server.baseUrl());
            DropboxAccount account = new DropboxAccount();
            account.setAccessToken(DropboxServer.ACCESS_TOKEN, 0L);
            DropboxConnection connection = account.getClient();
            byte[] content = new byte[5000];
            // The fixed seed 7 gives the same 5000 bytes on every run.
            new Random(7).nextBytes(content);
            File file = new File(tmp.newFolder("local"), "video.bin");
            Files.write(file.toPath(), content);
            LocalFile local = new LocalFile(file);
            String sessionId;
            try (InputStream in = new FileInputStream(file)) {
                // uploadAndFinish sends the whole stream on the session-start request; the session
                // stays open and no file is committed.
                sessionId = connection.getClient().files().uploadSessionStart().uploadAndFinish(in).getSessionId();
            }
            // The status says all 5000 bytes already reached this session, for target path
            // /video.bin.
            Helpers.saveUploadStatus(local, content.length, sessionId, "/video.bin");

            new DropboxRemoteStore(connection).uploadChunked("/", local, null);

            assertArrayEquals(content, Files.readAllBytes(new File(server.root(), "video.bin").toPath()));
            // The status file is removed after the commit, so a later run has nothing to resume.
            assertFalse(Helpers.uploadStatusFile(local).exists());
        }
    }
}
