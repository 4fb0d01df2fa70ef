package app.dropbox;

/** Play's AppUpdateInfo as the update flow reads it: availability and install status codes. */
public final class UpdateInfo {
    public final int updateAvailability;
    public final int installStatus;

    public UpdateInfo(int updateAvailability, int installStatus) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
    }
}
