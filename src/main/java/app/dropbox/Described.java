package app.dropbox;

/** Stand-in for a library interface (unidentified) that {@link Presentable} extends; no members are called. */
public interface Described {
}
