package app.dropbox;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/** Stand-in for Kotlin AbstractList's read-only iterator base that {@link ReadOnlyListIterator} extends; d is the cursor. */
public class ReadOnlyListBase implements Iterator {
    public final List owner;
    public final int kind;
    /** Index of the element next() returns. */
    public int d;

    public ReadOnlyListBase(List owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return d < owner.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return owner.get(d++);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
