package androidx.work.impl.constraints.controllers;

/**
 * Stand-in for WorkManager's ConstraintController (obfuscated name b) as app.dropbox.ConstraintEmitter calls it;
 * WorkManager is not in this build.
 */
public abstract class b {
    /** Whether the value means the constraint is not met. */
    public abstract boolean e(Object value);

    /** The reason code reported when the constraint is not met. */
    public abstract int d();
}
