package app.dropbox;

import androidx.annotation.NonNull;

/** The {@link SyncProgress} singleton under the name {@code SyncProgresses.getCurrent()} that DropboxConnection uses. */
public final class SyncProgresses {
    SyncProgresses() {
    }

    /** The one progress object. */
    @NonNull
    public static SyncProgress getCurrent() {
        return SyncProgress.getInstance();
    }
}
