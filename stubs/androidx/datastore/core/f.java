package androidx.datastore.core;

import kotlin.coroutines.Continuation;

/**
 * Stand-in for DataStore's single-process store (obfuscated name f) as app.dropbox.SwitchingCollector calls it;
 * the served datastore-core has no such class.
 */
public abstract class f {
    /** The store's state flow; q reads its current value. */
    public State h;

    /** DataStore's read of the data into the state; there is no store behind this stand-in. */
    public static Object e(f store, boolean requireLock, Continuation continuation) {
        throw new UnsupportedOperationException("DataStore internals are not available");
    }

    /** The state holder: q returns the current state. */
    public abstract static class State {
        public abstract Object q();
    }
}
