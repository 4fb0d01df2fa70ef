package app.dropbox;

/** Stand-in for the Compose scope an event is dispatched in. */
public interface DispatchScope {
}
