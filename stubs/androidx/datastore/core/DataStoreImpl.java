package androidx.datastore.core;

import kotlin.coroutines.Continuation;

/**
 * DataStore's DataStoreImpl (datastore-core 1.1) as app.dropbox.SwitchingCollector calls it; the served
 * datastore-core 1.0.0 has no such class.
 */
public abstract class DataStoreImpl {
    /** The store's cache of its current state. */
    public DataStoreInMemoryCache inMemoryCache;

    /** DataStore's read of the data into the cache; there is no store behind this class. */
    public static Object readDataAndUpdateCache(DataStoreImpl store, boolean requireLock, Continuation continuation) {
        throw new UnsupportedOperationException("DataStore internals are not available");
    }
}
