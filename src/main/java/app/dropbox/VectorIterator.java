/*
 * A list iterator over a PersistentVector that can also add, remove and set through that vector.
 * Positions below the tail's start are read through a VectorLeafIterator walking the trie from
 * root, and positions from that start on are read straight from the tail array. Every call first
 * compares modCount, so changes made elsewhere are reported through
 * Failures.concurrentModification; each mutating call then re-reads size and modCount and calls
 * updateLeaf to rebuild or reposition the leaf iterator. lastIndex holds the element returned by
 * the latest next or previous, and add and remove reset it to -1 so a following remove or set
 * fails.
 */
package app.dropbox;

public final class VectorIterator extends AbstractPersistentList {

    public final PersistentVector list;

    public int lastIndex;
    public int modCount;

    /**
     * Null when the vector's root is null, in which case every element lives in the tail.
     */
    public VectorLeafIterator leafIter;

    public VectorIterator(PersistentVector v, int index) {
        super(index, v.size());

        list = v;
        modCount = v.getModCount();
        lastIndex = -1;

        updateLeaf();
    }

    public void checkModCount() {
        if (modCount != list.getModCount()) {
            Failures.concurrentModification();
        }
    }

    @Override
    public void add(Object obj) {
        // The new element goes in before the cursor, so index moves past it and the next call to
        // next returns the element that followed it.
        checkModCount();
        list.add(index, obj);
        index++;
        size = list.size();
        modCount = list.getModCount();
        lastIndex = -1;
        updateLeaf();
    }

    public void updateLeaf() {
        Object[] rootArray = list.root;
        if (rootArray == null) {
            leafIter = null;
            return;
        }

        // Elements from this index on live in the tail, the rest in the trie
        int base = list.size() - 1 & ~0x1F;
        // Minus binds tighter than &, so base is size-1 rounded down to a multiple of 32; size 70
        // gives base 64, and an iterator at index 70 starts the leaf iterator at 64, its end.
        int start = Math.min(this.index, base);
        // Each trie level consumes 5 bits of an index, so rootShift 5 gives height 2.
        int fh = list.rootShift / 5 + 1;

        if (leafIter == null) {
            leafIter = new VectorLeafIterator(rootArray, start, base, fh);
        } else {
            // Reuses the existing leaf iterator, growing its path only when the trie got taller;
            // when start equals base it is marked at the right edge and its path is filled for the
            // element before start.
            VectorLeafIterator l = leafIter;
            l.index = start;
            l.size = base;
            l.height = fh;
            if (l.path.length < fh) {
                l.path = new Object[fh];
            }
            l.path[0] = rootArray;
            l.inRightEdge = start == base;
            l.fillPath(l.index - (l.inRightEdge ? 1 : 0), 1);
        }
    }

    @Override
    public Object next() {
        checkModCount();

        if (!hasNext()) {
            Failures.noSuchElement();
            return null;
        }

        Object result;

        int current = index;
        lastIndex = current;

        // With no trie, every element sits in the tail at its own index. Otherwise trie elements
        // come from leafIter until it runs out, and tail elements are addressed by subtracting
        // leafIter.size; with base 64, index 66 reads tail[2].
        if (leafIter == null) {
            Object[] s = list.tail;
            result = s[index++];
        } else if (leafIter.hasNext()) {
            index++;
            result = leafIter.next();
        } else {
            Object[] s = list.tail;
            result = s[index++ - leafIter.size];
        }

        return result;
    }

    @Override
    public Object previous() {
        checkModCount();

        if (!hasPrevious()) {
            Failures.noSuchElement();
            return null;
        }

        int minInterval = index;
        lastIndex = minInterval - 1;

        Object result;

        if (leafIter == null) {
            Object[] s = list.tail;
            result = s[--index];
        } else if (minInterval > leafIter.size) {
            Object[] s = list.tail;
            result = s[--index - leafIter.size];
        } else {
            index--;
            result = leafIter.previous();
        }

        return result;
    }

    @Override
    public void remove() {
        checkModCount();

        if (lastIndex == -1) {
            Failures.illegalState();
            return;
        }

        list.remove(lastIndex);

        // After next the removed element lay before the cursor, so the cursor moves back onto its
        // position; after previous lastIndex equals index and the cursor stays.
        if (lastIndex < index) {
            index = lastIndex;
        }

        size = list.size();
        modCount = list.getModCount();
        lastIndex = -1;

        updateLeaf();
    }

    @Override
    public void set(Object obj) {
        checkModCount();

        if (lastIndex == -1) {
            Failures.illegalState();
            return;
        }

        // The size is unchanged; modCount is re-read so this iterator's own write is not reported
        // as concurrent, updateLeaf re-reads the root, and lastIndex is kept so set may be
        // repeated.
        list.set(lastIndex, obj);
        modCount = list.getModCount();
        updateLeaf();
    }
}
