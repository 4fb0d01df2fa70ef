package app.dropbox;

import androidx.annotation.Nullable;

/** Reaches the current {@link AppUpdate} under the name the upgrade screen uses. */
public final class AppUpdateCompanion {
    AppUpdateCompanion() {
    }

    /** The values of the last fetched remote configuration, or null. */
    @Nullable
    public static AppUpdate getInstance() {
        return AppUpdateInfoHolder.get();
    }
}
