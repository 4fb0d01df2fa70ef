package app.dropbox;

/** Stand-in for the selection type that {@link ItemCallbacks} receives; no members are called. */
public interface SelectionInfo {
}
