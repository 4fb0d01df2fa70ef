package app.dropbox;

import com.google.common.collect.Iterators;

import java.util.Collections;
import java.util.Iterator;

/**
 * In mode 0, only the second iterable given to the two-argument constructor is iterated. In mode
 * 1, every iterable in the array is chained in order.
 */
public final class CombinedIterable extends IterableBase {
    public final int mode;
    public final Object sources;

    public CombinedIterable(Iterable iterable, Iterable iterable2) {
        super(iterable);
        this.mode = 0;
        this.sources = iterable2;
    }

    @Override
    public final Iterator iterator() {
        int i = this.mode;
        Object obj = this.sources;
        switch (i) {
            case 0:
                return ((Iterable) obj).iterator();
            default: {
                // Chains the iterators of all source iterables one after another.
                Iterator<Iterator> sourceIterators = Iterators.transform(Iterators.forArray((Iterable[]) obj), Iterable::iterator);
                FlatteningIterator concatenated = new FlatteningIterator();
                concatenated.current = Collections.emptyIterator();
                concatenated.outer = sourceIterators;
                return concatenated;
            }
        }
    }

    public CombinedIterable(Iterable[] iterableArr) {
        super();
        this.mode = 1;
        this.sources = iterableArr;
    }
}
