package app.dropbox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cylenex.autosync.sync.FolderPair;

import java.util.ArrayList;

/**
 * The sync state of one folder pair: a SQLite table {@code SyncItems} of {@link FileState} rows.
 * Remote names compare without case, as Dropbox does. Top-level items have the parent "/". The
 * methods are synchronized on the object, which callers also lock for their own queries.
 */
public class SyncItemDb extends SQLiteOpenHelper {
    /** With this set a run analyses but transfers and deletes nothing (debugging aid). */
    public static boolean debugSkipSynchronization;

    /** The column order {@link #fromCursor} reads. */
    public final String[] columns = {"_id", "localParent", "localName", "localSize", "localModified",
            "remoteParent", "remoteName", "remoteSize", "rev", "contentHash", "syncedAt"};
    /** The open database. */
    public final SQLiteDatabase db;

    /** Opens the state of the pair, in {@code syncitems-<pair id>.db}. */
    public SyncItemDb(@NonNull FolderPair pair) {
        this(context(), "syncitems-" + pair.id() + ".db");
    }

    SyncItemDb(Context context, String name) {
        super(context, name, null, 1);
        db = getWritableDatabase();
    }

    private static Context context() {
        Context context = AppContext.get();
        if (context == null) {
            throw new IllegalStateException("AppContext is not set");
        }
        return context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE SyncItems (_id INTEGER PRIMARY KEY AUTOINCREMENT, localParent TEXT, localName TEXT,"
                + " localSize INTEGER, localModified INTEGER, remoteParent TEXT COLLATE NOCASE,"
                + " remoteName TEXT COLLATE NOCASE, remoteSize INTEGER, rev TEXT, contentHash TEXT, syncedAt INTEGER)");
        db.execSQL("CREATE INDEX SyncItemsLocal ON SyncItems (localParent, localName)");
        db.execSQL("CREATE INDEX SyncItemsRemote ON SyncItems (remoteParent, remoteName)");
        db.execSQL("CREATE INDEX SyncItemsHash ON SyncItems (contentHash)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Reads a row queried with {@link #columns}. */
    @NonNull
    public static FileState fromCursor(@NonNull Cursor c) {
        FileState fs = new FileState();
        fs.id = c.getLong(0);
        fs.localParent = c.getString(1);
        fs.localName = c.getString(2);
        fs.localSize = c.getLong(3);
        fs.localModified = c.getLong(4);
        fs.remoteParent = c.getString(5);
        fs.remoteName = c.getString(6);
        fs.remoteSize = c.getLong(7);
        fs.rev = c.getString(8);
        fs.contentHash = c.getString(9);
        fs.syncedAt = c.getLong(10);
        return fs;
    }

    @Nullable
    private synchronized FileState findOne(String where, String... args) {
        try (Cursor c = db.query("SyncItems", columns, where, args, null, null, null, "1")) {
            return c.moveToFirst() ? fromCursor(c) : null;
        }
    }

    /** The row of a local file or folder, or null. */
    @Nullable
    public FileState findByLocal(@Nullable String parent, @Nullable String name) {
        return parent == null || name == null ? null : findOne("localParent = ? AND localName = ?", parent, name);
    }

    /** The row of a remote file or folder, ignoring case, or null. */
    @Nullable
    public FileState findByRemote(@Nullable String parent, @Nullable String name) {
        return parent == null || name == null ? null : findOne("remoteParent = ? AND remoteName = ?", parent, name);
    }

    /** A row whose content hash is the given one (ignoring case), or null. */
    @Nullable
    public FileState findByContentHash(@Nullable String hash) {
        return hash == null ? null : findOne("contentHash = ? COLLATE NOCASE", hash);
    }

    /** All rows. */
    @NonNull
    public synchronized ArrayList<FileState> findAll() {
        ArrayList<FileState> result = new ArrayList<>();
        try (Cursor c = db.query("SyncItems", columns, null, null, null, null, null)) {
            while (c.moveToNext()) {
                result.add(fromCursor(c));
            }
        }
        return result;
    }

    /** Inserts the row, or updates it when it has an id. */
    public synchronized void save(@NonNull FileState fs) {
        ContentValues v = new ContentValues();
        v.put("localParent", fs.localParent);
        v.put("localName", fs.localName);
        v.put("localSize", fs.localSize);
        v.put("localModified", fs.localModified);
        v.put("remoteParent", fs.remoteParent);
        v.put("remoteName", fs.remoteName);
        v.put("remoteSize", fs.remoteSize);
        v.put("rev", fs.rev);
        v.put("contentHash", fs.contentHash);
        v.put("syncedAt", fs.syncedAt);
        if (fs.id >= 0 && db.update("SyncItems", v, "_id = ?", new String[]{String.valueOf(fs.id)}) > 0) {
            return;
        }
        fs.id = db.insert("SyncItems", null, v);
    }

    /** Deletes the row. */
    public synchronized void delete(@NonNull FileState fs) {
        db.delete("SyncItems", "_id = ?", new String[]{String.valueOf(fs.id)});
    }
}
