package app.dropbox;

/** Stand-in for the holder (obfuscated name) whose float state {@link SwitchingCollector}'s last kind writes. */
public abstract class yd2 {
    public FloatState c;

    /** Compose's mutable float state: w writes. */
    public abstract static class FloatState {
        public abstract void w(float value);
    }
}
