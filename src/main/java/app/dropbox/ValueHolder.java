package app.dropbox;

/** Stand-in for the Compose saver scope {@link MultiFunction} receives; no members are called. */
public interface ValueHolder {
}
