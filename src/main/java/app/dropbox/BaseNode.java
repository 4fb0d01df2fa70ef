package app.dropbox;

/** Stand-in for Compose's modifier node base class that {@link DispatchingListener} extends; no members are called. */
public abstract class BaseNode {
}
