package app.dropbox;

import androidx.annotation.NonNull;

/** The {@link SyncProgress} singleton under the name {@code SyncProgressCompanion.get()} that MainActivity uses. */
public final class SyncProgressCompanion {
    SyncProgressCompanion() {
    }

    /** The one progress object. */
    @NonNull
    public static SyncProgress get() {
        return SyncProgress.getInstance();
    }
}
