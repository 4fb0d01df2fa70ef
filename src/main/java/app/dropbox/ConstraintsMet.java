package app.dropbox;

/** Stand-in for WorkManager's "constraints met" state; one shared instance. */
public final class ConstraintsMet extends ConstraintsState {
    public static final ConstraintsMet INSTANCE = new ConstraintsMet();
}
