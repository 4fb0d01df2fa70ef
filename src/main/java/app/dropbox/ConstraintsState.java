package app.dropbox;

/** Stand-in for WorkManager's constraint state (met or not met), as {@link ConstraintEmitter} emits it. */
public abstract class ConstraintsState {
}
