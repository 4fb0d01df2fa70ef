package com.cylenex.autosync.syncevent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cylenex.autosync.sync.FolderPair;

import java.util.ArrayList;
import java.util.List;

import app.dropbox.AppContext;
import app.dropbox.RemoteAccount;
import app.dropbox.SyncProgress;

/**
 * The sync history: one SQLite row per event (file uploaded, downloaded, deleted, skipped, failed,
 * or a message about an account or the whole app), shown newest first by the history tab. Event
 * codes: 101 conflict copy / file gone, 102 account error, 401/402 uploaded, 403 upload failed,
 * 501 downloaded, 502 download failed, 601 remote deleted, 602 local deleted, 712/732 too large,
 * 733 excluded, 734 not downloadable, 736 hidden; 0 a message not tied to a pair.
 */
public class SyncEventDb extends SQLiteOpenHelper {
    /** Kept rows; older ones are dropped as new ones come. */
    static final int MAX_EVENTS = 5000;

    @Nullable
    private static SyncEventDb instance;

    /** One history row. */
    public static final class Event {
        public final long id;
        public final long time;
        public final long pairId;
        @Nullable
        public final String account;
        public final int code;
        @Nullable
        public final String localPath;
        @Nullable
        public final String remotePath;
        public final long size;
        @Nullable
        public final String message;

        Event(Cursor c) {
            id = c.getLong(0);
            time = c.getLong(1);
            pairId = c.getLong(2);
            account = c.getString(3);
            code = c.getInt(4);
            localPath = c.getString(5);
            remotePath = c.getString(6);
            size = c.getLong(7);
            message = c.getString(8);
        }
    }

    public SyncEventDb(@NonNull Context context) {
        super(context, "syncevents.db", null, 1);
    }

    /** The app-wide history. */
    @NonNull
    public static synchronized SyncEventDb get() {
        if (instance == null) {
            Context context = AppContext.get();
            if (context == null) {
                throw new IllegalStateException("AppContext is not set");
            }
            instance = new SyncEventDb(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE SyncEvents (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER NOT NULL,"
                + " pairId INTEGER NOT NULL, account TEXT, code INTEGER NOT NULL, localPath TEXT, remotePath TEXT,"
                + " size INTEGER NOT NULL, message TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS SyncEvents");
        onCreate(db);
    }

    /** Stores one event and tells the screens; old rows beyond {@link #MAX_EVENTS} are dropped. */
    public synchronized void add(long pairId, @Nullable String account, int code, @Nullable String localPath,
                                 @Nullable String remotePath, long size, @Nullable String message) {
        ContentValues v = new ContentValues();
        v.put("time", System.currentTimeMillis());
        v.put("pairId", pairId);
        v.put("account", account);
        v.put("code", code);
        v.put("localPath", localPath);
        v.put("remotePath", remotePath);
        v.put("size", size);
        v.put("message", message);
        SQLiteDatabase db = getWritableDatabase();
        long id = db.insert("SyncEvents", null, v);
        if (id > MAX_EVENTS) {
            db.delete("SyncEvents", "_id <= ?", new String[]{String.valueOf(id - MAX_EVENTS)});
        }
        SyncProgress.getInstance().notifyChanged();
    }

    /** Events, newest first, at most limit of them. */
    @NonNull
    public synchronized List<Event> list(int limit) {
        ArrayList<Event> result = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("SyncEvents",
                new String[]{"_id", "time", "pairId", "account", "code", "localPath", "remotePath", "size", "message"},
                null, null, null, null, "_id DESC", String.valueOf(limit))) {
            while (c.moveToNext()) {
                result.add(new Event(c));
            }
        }
        return result;
    }

    /** Deletes all events. */
    public synchronized void clear() {
        getWritableDatabase().delete("SyncEvents", null, null);
        SyncProgress.getInstance().notifyChanged();
    }

    /** Records an event of a folder pair in the given history (the app-wide one when null). */
    public static void addEvent(@Nullable SyncEventDb db, @NonNull FolderPair pair, int code, @Nullable String localPath,
                                @Nullable String remotePath, long size, @Nullable String message) {
        (db != null ? db : get()).add(pair.id(), pair.getAccountId(), code, localPath, remotePath, size, message);
    }

    /** Records a message that concerns the whole app (storage full...). */
    public static void addGlobalEvent(@Nullable String message) {
        get().add(0, null, 0, null, null, -1, message);
    }

    /** Records an event of an account (a failed listing, delete or upload). */
    public static void addAccountEvent(@Nullable RemoteAccount account, int code, @Nullable String message) {
        get().add(0, account == null ? null : account.getAccountId(), code, null, null, -1, message);
    }

    /** Same as {@link #addAccountEvent}. */
    public static void postAccountError(@Nullable RemoteAccount account, int code, @Nullable String message) {
        addAccountEvent(account, code, message);
    }

    /** Same as {@link #addGlobalEvent(String)}. */
    public static void postStatusMessage(@Nullable String message) {
        addGlobalEvent(message);
    }
}
