package androidx.datastore.core;

/**
 * DataStore's in-memory cache (datastore-core 1.1) as app.dropbox.SwitchingCollector reads it; the served
 * datastore-core 1.0.0 has no such class.
 */
public abstract class DataStoreInMemoryCache {
    /** The store's current state: data, a read error, or final. */
    public abstract Object getCurrentState();
}
