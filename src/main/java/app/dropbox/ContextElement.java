package app.dropbox;

/** Stand-in for a coroutine context element as {@link MultiFunction} folds over them. */
public interface ContextElement {
}
