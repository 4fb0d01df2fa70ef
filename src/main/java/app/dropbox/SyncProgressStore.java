package app.dropbox;

import androidx.annotation.NonNull;

/** The {@link SyncProgress} singleton under the name {@code SyncProgressStore.current()} that FileSyncTransfer uses. */
public final class SyncProgressStore {
    SyncProgressStore() {
    }

    /** The one progress object. */
    @NonNull
    public static SyncProgress current() {
        return SyncProgress.getInstance();
    }
}
