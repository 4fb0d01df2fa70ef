package app.dropbox;

import kotlin.coroutines.Continuation;

/** Stand-in for the channel-backed collector (obfuscated name) that {@link SwitchingCollector} kind 3 forwards each value to. */
public abstract class gz implements p23 {
    public Sender g;

    /** The channel side that takes the value (may suspend). */
    public abstract static class Sender {
        public abstract Object h(Object value, Continuation continuation);
    }
}
