package app.dropbox;

/** Holds the float state that {@link SwitchingCollector}'s last kind writes each value to. */
public abstract class FloatStateHolder {
    public MutableFloatState floatState;

    /** Compose's MutableFloatState: an observable float that can be written. */
    public abstract static class MutableFloatState {
        public abstract void setFloatValue(float value);
    }
}
