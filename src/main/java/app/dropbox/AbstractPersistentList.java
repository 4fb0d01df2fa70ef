package app.dropbox;

import java.util.ListIterator;

/** Stand-in for kotlinx.collections.immutable's list iterator base that {@link VectorIterator} extends: a cursor and a size. */
public abstract class AbstractPersistentList implements ListIterator {
    /** Index of the element next() returns. */
    public int index;
    /** Number of elements iterated over. */
    public int size;

    public AbstractPersistentList(int index, int size) {
        this.index = index;
        this.size = size;
    }

    @Override
    public boolean hasNext() {
        return index < size;
    }

    @Override
    public boolean hasPrevious() {
        return index > 0;
    }

    @Override
    public int nextIndex() {
        return index;
    }

    @Override
    public int previousIndex() {
        return index - 1;
    }
}
