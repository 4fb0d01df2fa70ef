package app.dropbox;

/** Holds the one {@link SyncStatus}. */
public final class SyncStatusHolder {
    public static final SyncStatus INSTANCE = new SyncStatus();

    private SyncStatusHolder() {
    }
}
