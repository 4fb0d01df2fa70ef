/*
 * Iterable with two modes fixed by the constructor used. Mode 0 returns the iterator of one source
 * iterable. Mode 1 joins an array of iterables end to end. sources is typed Object because it
 * holds either shape, and iterator() casts it back according to mode.
 */
package app.dropbox;

import com.google.common.collect.Iterators;

import java.util.Collections;
import java.util.Iterator;

public final class CombinedIterable extends IterableBase {
    public final int mode;
    public final Object sources;

    /**
     * Mode 0: the delegate goes to the base class, but iterator() reads only source.
     */
    public CombinedIterable(Iterable delegate, Iterable source) {
        super(delegate);
        this.mode = 0;
        this.sources = source;
    }

    @Override
    public final Iterator iterator() {
        switch (this.mode) {
            case 0:
                return ((Iterable) this.sources).iterator();
            default: {
                // Chains the iterators of all source iterables one after another.
                Iterator<Iterator> sourceIterators = Iterators.transform(Iterators.forArray((Iterable[]) this.sources), Iterable::iterator);
                // Each call builds a fresh joined iterator, so separate iterations never share
                // position.
                FlatteningIterator concatenated = new FlatteningIterator();
                concatenated.current = Collections.emptyIterator();
                concatenated.outer = sourceIterators;
                return concatenated;
            }
        }
    }

    public CombinedIterable(Iterable[] sources) {
        super();
        this.mode = 1;
        this.sources = sources;
    }
}
