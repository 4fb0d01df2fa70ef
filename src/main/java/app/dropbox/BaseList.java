package app.dropbox;

/** Stand-in for the library list base (unidentified) that {@link AbstractSelectionList} extends; no members are called. */
public abstract class BaseList {
}
