package app.dropbox;

/** Stand-in for the list item holder type that {@link ItemCallbacks} receives; no members are called. */
public interface ItemHolder {
}
