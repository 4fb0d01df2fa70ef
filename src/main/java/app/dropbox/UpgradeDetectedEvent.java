package app.dropbox;

/** Posted on EventBus when a purchase upgraded the app, so open screens can ask to relaunch. */
public final class UpgradeDetectedEvent {
}
