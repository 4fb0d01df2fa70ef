package app.dropbox;

/** Posted on EventBus when a sync run starts and when it ends; {@link #started} tells which. */
public final class SyncStartStopEvent {
    public final boolean started;

    public SyncStartStopEvent(boolean started) {
        this.started = started;
    }
}
