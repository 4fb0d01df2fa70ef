package app.dropbox;

/** Stand-in for the library base class (unidentified) that {@link AbstractHolder} extends; no members are called. */
public abstract class HolderBase {
}
