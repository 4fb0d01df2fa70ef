package app.dropbox;

/** Posted on EventBus when the remote app configuration has been fetched. */
public final class AppConfigEvent {
}
