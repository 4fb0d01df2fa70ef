package app.dropbox;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/** Stand-in for Kotlin AbstractList's read-only iterator base that {@link ReadOnlyListIterator} extends: the cursor and the read-only remove. */
public class ReadOnlyListBase implements Iterator {
    public final List owner;
    public final int kind;
    /** Index of the element next() returns. */
    public int cursor;

    public ReadOnlyListBase(List owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return cursor < owner.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return owner.get(cursor++);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
