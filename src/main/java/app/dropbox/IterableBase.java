package app.dropbox;

/**
 * Stand-in for Guava's FluentIterable base as {@link CombinedIterable} extends it (the constructor taking the
 * wrapped iterable is package-private in Guava).
 */
public abstract class IterableBase implements Iterable {
    /** The wrapped iterable, or null when the subclass iterates by itself. */
    public final Iterable delegate;

    public IterableBase() {
        this.delegate = null;
    }

    public IterableBase(Iterable delegate) {
        this.delegate = delegate;
    }
}
