package app.dropbox;

import java.util.ArrayDeque;
import java.util.Iterator;

/** Utility for creating a single stream from an iterator whose elements are also iterators. */
public final class FlatteningIterator implements Iterator {
    public Iterator lastReturned; // Iterator that remove() refers to
    public Iterator current; // Iterator currently being drained
    public Iterator outer; // Iterator of iterators being flattened
    public ArrayDeque<Iterator> pending; // Used when more than one level of flattening is needed

    public boolean hasNext() {
        // Loop the logic needed to get the next value
        while (true) {
            Iterator it;

            current.getClass(); // Checks for null

            if (current.hasNext()) {
                return true;
            }

            // Get the next iterator
            while (true) {
                // Find an outer iterator that still has elements. Exhausted levels are replaced
                // from the front of pending, and an outer of null counts as exhausted.
                if (outer != null && outer.hasNext()) {
                    it = outer;
                    break;
                }
                if (pending == null || pending.isEmpty()) {
                    it = null;
                    break;
                }
                outer = pending.removeFirst();
            }

            // it is null only when outer and every pending iterator are exhausted.
            outer = it;
            if (it == null) {
                return false;
            }

            current = (Iterator) it.next();

            // Prepare for the next inner iterator if needed
            if (current instanceof FlatteningIterator) {
                // A nested FlatteningIterator is spliced in rather than drained through its own
                // next(). Its current, outer and pending become ours, so deep nesting adds no call
                // depth.
                FlatteningIterator childIterator = (FlatteningIterator) current;
                current = childIterator.current;
                if (pending == null) pending = new ArrayDeque();
                // Our outer goes on the stack first. The child's pending entries then go in front
                // of it in their own order, because removeLast plus addFirst preserves order. The
                // child's outer resumes first.
                pending.addFirst(outer);

                if (childIterator.pending != null) {
                    while (!childIterator.pending.isEmpty()) {
                        pending.addFirst((Iterator) childIterator.pending.removeLast());
                    }
                }

                outer = childIterator.outer;
            }
            // Loop back to the check for hasNext
        }
    }

    public Object next() {
        if (hasNext()) {
            // The inner iterator that produced the element is remembered so remove() reaches it
            // even after current moves on.
            return (lastReturned = current).next();
        } else {
            Failures.noSuchElement();
            return null;
        }
    }

    public void remove() {
        // Only one remove() is allowed per next(). A second call fails, because lastReturned has
        // been cleared.
        if (lastReturned != null) {
            lastReturned.remove();
            lastReturned = null;
        } else {
            Failures.illegalState("no calls to next() since the last call to remove()");
        }
    }
}
