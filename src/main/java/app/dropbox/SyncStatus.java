package app.dropbox;

/** The status line of the running sync: its low-level message, kept in {@link SyncProgress}. */
public final class SyncStatus {
    SyncStatus() {
    }

    /** The one status. */
    public static SyncStatus get() {
        return SyncStatusHolder.INSTANCE;
    }

    /** Sets (or with null clears) the low-level message shown under the sync progress. */
    public void setMessage(String message) {
        SyncProgress.getInstance().lowLevelMessage = message;
    }
}
