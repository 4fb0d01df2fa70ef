package app.dropbox;

import java.util.AbstractList;

/**
 * Stand-in for kotlinx.collections.immutable's persistent vector builder as {@link VectorIterator} reads it: a trie
 * of 32-wide nodes (root, rootShift) and a tail array, with the list calls and modification count.
 */
public abstract class PersistentVector extends AbstractList {
    /** Root node of the trie, or null when every element is in the tail. */
    public Object[] root;
    /** The last up to 32 elements. */
    public Object[] tail;
    /** Bit shift of the root level (5 per level). */
    public int rootShift;

    /** Count of structural changes, for concurrent-modification checks. */
    public int getModCount() {
        return modCount;
    }
}
