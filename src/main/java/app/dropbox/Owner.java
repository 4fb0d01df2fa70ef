package app.dropbox;

/** Stand-in for the coroutine context that owns an {@link ArrayBuilder}; no members are called. */
public interface Owner {
}
