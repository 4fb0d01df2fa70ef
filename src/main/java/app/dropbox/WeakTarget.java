package app.dropbox;

/** Stand-in for the callback type that {@link WeakHandle} refers to weakly; no members are called. */
public interface WeakTarget {
}
