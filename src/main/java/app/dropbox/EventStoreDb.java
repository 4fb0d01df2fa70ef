package app.dropbox;

import android.database.sqlite.SQLiteDatabase;

/** datatransport's event store, reduced to the database its scheduler queries. */
public interface EventStoreDb {
    SQLiteDatabase getDb();
}
