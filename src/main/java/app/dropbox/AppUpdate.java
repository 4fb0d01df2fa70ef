package app.dropbox;

import androidx.annotation.Nullable;

/**
 * The update and review switches of the remote app configuration: the latest published version,
 * whether updating is required, whether to prompt for it, whether to ask for a review. There is
 * none until a configuration has been fetched ({@link AppUpdateInfoHolder#get()} is then null).
 */
public final class AppUpdate {
    /** Reaches the current configuration and the installation id. */
    public static final AppUpdateInfoHolder Companion = new AppUpdateInfoHolder();
    /** The values of the last fetched configuration, or null. */
    @Nullable
    static volatile AppUpdate current;

    @Nullable public final String latestVersion;
    public final boolean updateRequired;
    public final boolean updatePromptEnabled;
    public final boolean reviewEnabled;
    public final boolean universalAutosync;

    public AppUpdate(@Nullable String latestVersion, boolean updateRequired, boolean updatePromptEnabled,
                     boolean reviewEnabled, boolean universalAutosync) {
        this.latestVersion = latestVersion;
        this.updateRequired = updateRequired;
        this.updatePromptEnabled = updatePromptEnabled;
        this.reviewEnabled = reviewEnabled;
        this.universalAutosync = universalAutosync;
    }

    @Nullable
    public String getLatestVersion() {
        return latestVersion;
    }

    public boolean isUpdateRequired() {
        return updateRequired;
    }

    public boolean isUpdatePromptEnabled() {
        return updatePromptEnabled;
    }

    public boolean isReviewEnabled() {
        return reviewEnabled;
    }

    /** Whether the upgrade screen mentions the multi-cloud sibling app. */
    public boolean showUniversalAutosync() {
        return universalAutosync;
    }
}
