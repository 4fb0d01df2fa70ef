package app.dropbox;

import androidx.annotation.NonNull;

/** The {@link SyncProgress} singleton under the name {@code SyncMode2.getInstance()} that the upgrade tab uses. */
public final class SyncMode2 {
    SyncMode2() {
    }

    /** The one progress object. */
    @NonNull
    public static SyncProgress getInstance() {
        return SyncProgress.getInstance();
    }
}
