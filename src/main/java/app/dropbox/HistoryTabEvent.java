package app.dropbox;

/** Posted on EventBus to bring the sync history tab to the front (e.g. from a notification). */
public final class HistoryTabEvent {
}
