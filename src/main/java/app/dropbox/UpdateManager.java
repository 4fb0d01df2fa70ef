package app.dropbox;

/** Play's AppUpdateManager as the update flow holds it. */
public interface UpdateManager {
}
