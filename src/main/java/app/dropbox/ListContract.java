package app.dropbox;

/** Stand-in for the library list interface (unidentified) that {@link AbstractSelectionList} implements; no members are called. */
public interface ListContract {
}
