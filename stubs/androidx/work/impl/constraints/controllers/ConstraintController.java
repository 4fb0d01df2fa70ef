package androidx.work.impl.constraints.controllers;

/**
 * Stand-in for WorkManager's ConstraintController as app.dropbox.ConstraintEmitter calls it;
 * WorkManager is not in this build.
 */
public abstract class ConstraintController {
    /** Whether the value means the constraint is not met. */
    public abstract boolean isConstrained(Object value);

    /** The reason code reported when the constraint is not met. */
    public abstract int getReason();
}
