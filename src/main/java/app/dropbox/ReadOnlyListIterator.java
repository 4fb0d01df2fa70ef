/*
 * ListIterator over a kotlin AbstractList that starts at a checked position. It steps backward
 * through previous() and rejects add and set. Members not declared here come from
 * ReadOnlyListBase, which shares the cursor field.
 */
package app.dropbox;

import com.google.common.base.Preconditions;

import java.util.ListIterator;

import kotlin.collections.AbstractList;

/**
 * Read-only list iterator over AbstractList. The cursor d is the index that next() would return, so
 * previousIndex() is d - 1 and is -1 at the start.
 */
public final class ReadOnlyListIterator extends ReadOnlyListBase implements ListIterator {
    public final AbstractList list;

    public ReadOnlyListIterator(AbstractList list, int index) {
        super(list, 0);
        this.list = list;
        AbstractList.Companion.getClass();
        // The start index may run from 0 to size inclusive. For a list of size 3, values 0 to 3
        // pass, and anything else makes Guava throw IndexOutOfBoundsException.
        Preconditions.checkPositionIndex(index, list.size());
        this.cursor = index;
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @Override
    public final int nextIndex() {
        return this.cursor;
    }

    @Override
    public final Object previous() {
        // At cursor 0 it calls Failures.noSuchElement instead of reading the list; the null return
        // is reached only if that call returns.
        if (hasPrevious()) {
            // The cursor is decremented before the read. From cursor 2, previous() returns element
            // 1 and leaves the cursor at 1, so nextIndex() then reports 1.
            int i = this.cursor - 1;
            this.cursor = i;
            return this.list.get(i);
        }
        Failures.noSuchElement();
        return null;
    }

    @Override
    public final int previousIndex() {
        return this.cursor - 1;
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
