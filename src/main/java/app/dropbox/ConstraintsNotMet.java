package app.dropbox;

/** Stand-in for WorkManager's "constraints not met" state; keeps the reason code. */
public final class ConstraintsNotMet extends ConstraintsState {
    /** The reason the controller gave. */
    public final int reason;

    public ConstraintsNotMet(int reason) {
        this.reason = reason;
    }
}
