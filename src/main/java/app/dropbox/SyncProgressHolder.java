package app.dropbox;

import androidx.annotation.NonNull;

/** The {@link SyncProgress} singleton under the name {@code SyncProgressHolder.getInstance()} that the account list uses. */
public final class SyncProgressHolder {
    SyncProgressHolder() {
    }

    /** The one progress object. */
    @NonNull
    public static SyncProgress getInstance() {
        return SyncProgress.getInstance();
    }
}
