/*
 * Sets up a stub server, a signed-in account and one folder pair for sync tests, and undoes the
 * shared parts in close(). The constructor starts the server in the given directory and points the
 * app's HTTP requestor at it. It then creates matching local and remote Sync folders, registers
 * the account and makes the pair the only registered one. Last, it installs an empty media store.
 * Tests put files on either side with write and read them back with read, then sync through runner
 * or sync or through the app's own path. onLog hooks test actions to the app's log lines until
 * close clears the hook.
 */
package app.dropbox;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.cylenex.autosync.sync.FolderPair;
import com.cylenex.autosync.sync.FolderPairRegistry;
import com.cylenex.autosync.sync.SyncMethod;
import com.cylenex.autosync.syncevent.SyncEventDb;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

import stub.dropbox.DropboxServer;

/** Test fixture: the stub Dropbox server, a signed-in account and one folder pair "/Sync". */
final class SyncTestPair implements AutoCloseable {
    final DropboxServer server;
    final File local;
    final File remote;
    final FolderPair pair;
    final DropboxAccount account;

    SyncTestPair(File tmp, SyncMethod method) throws IOException {
        server = new DropboxServer(new File(tmp, "server"), 0);
        // From here on the requestor's base URL is the stub, so the app's API calls reach this
        // server.
        System.setProperty(DefaultHttpRequestor.BASE_PROPERTY, server.baseUrl());
        local = new File(tmp, "local/Sync");
        // The remote folder is a plain directory inside the server's store, so tests check uploads
        // by looking at files on disk.
        remote = new File(server.root(), "Sync");
        local.mkdirs();
        remote.mkdirs();
        // Gson fills the account's id and token fields straight from JSON, so the account is
        // signed in without any network exchange.
        account = new Gson().fromJson("{\"accountId\":\"" + DropboxServer.ACCOUNT_ID + "\",\"accessToken\":\""
                + DropboxServer.ACCESS_TOKEN + "\"}", DropboxAccount.class);
        AccountList.add(account);
        pair = new FolderPair(account);
        pair.setLocalPath(local.getPath());
        pair.setRemotePath("/Sync");
        pair.setSyncMethod(method);
        // Replaces any pairs registered earlier, so every sync sees just this one pair.
        FolderPairRegistry.setAll(Collections.singletonList(pair));
        // Registering the provider under MediaStore.AUTHORITY routes the engine's media-store
        // calls to NoMedia.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new NoMedia());
    }

    /** A media store without rows: the engine's media deletes find nothing. */
    static final class NoMedia extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Returns a null cursor rather than an empty one, and the other overrides insert
            // nothing and delete or update no rows.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Created on the first runner() call and reused after that, so every runner of the fixture
     * shares one item database; close closes it only if it was made.
     */
    private SyncItemDb db;

    /** A runner for the pair as the sync job builds it. */
    SyncRunner runner() {
        if (db == null) {
            db = new SyncItemDb(pair);
        }
        return new SyncRunner(pair, db, SyncEventDb.get(), account.getClient());
    }

    /** One full sync of the pair. */
    void sync() {
        runner().processSyncPair(pair.getLocalFolderPath(), pair.getRemoteFolderPath());
    }

    static void write(File f, String text) throws IOException {
        // Creating parent folders first lets callers write nested paths such as docs/down.txt.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /** Runs each action on the logging thread when the app logs a line holding its key. */
    static void onLog(Map<String, Runnable> actions) {
        // Only println(String) calls are checked; other print calls go into an unread byte buffer.
        // Every key contained in a line fires its action, so one line can trigger several.
        ShadowLog.stream = new PrintStream(new ByteArrayOutputStream()) {
            @Override
            public void println(String line) {
                actions.forEach((text, action) -> {
                    if (line.contains(text)) {
                        action.run();
                    }
                });
            }
        };
    }

    @Override
    public void close() {
        // Dropping the stream ends the onLog hook, so its actions cannot fire in later tests.
        ShadowLog.stream = null;
        server.close();
        if (db != null) {
            db.close();
        }
        AccountList.remove(account);
    }
}
