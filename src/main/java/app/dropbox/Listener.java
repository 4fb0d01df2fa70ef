package app.dropbox;

/** Stand-in for the library listener that {@link ListenerRegistration} reports to; no members are called. */
public interface Listener {
}
