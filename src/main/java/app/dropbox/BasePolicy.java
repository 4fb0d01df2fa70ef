package app.dropbox;

/** Stand-in for the library interface (unidentified) that {@link ExtendedPolicy} extends; no members are called. */
public interface BasePolicy {
}
