package app.dropbox;

/** Stand-in for the offset source that {@link ItemCallbacks#resolveOffset} receives; no members are called. */
public interface OffsetSource {
}
