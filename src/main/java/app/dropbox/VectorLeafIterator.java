package app.dropbox;

/**
 * Stand-in for kotlinx.collections.immutable's trie iterator that {@link VectorIterator} uses: walks the leaves of a
 * trie of 32-wide nodes; path holds one node per level, the leaf last.
 */
public final class VectorLeafIterator {
    public int index;
    public int size;
    public int height;
    public Object[] path;
    /** True when the cursor is past the last leaf element (path then holds the leaf of index - 1). */
    public boolean inRightEdge;

    public VectorLeafIterator(Object[] root, int index, int size, int height) {
        this.index = index;
        this.size = size;
        this.height = height;
        this.path = new Object[height];
        this.path[0] = root;
        this.inRightEdge = index == size;
        fillPath(index - (inRightEdge ? 1 : 0), 1);
    }

    /** Fills the path from startLevel down with the nodes that lead to the element at index. */
    public void fillPath(int index, int startLevel) {
        for (int level = startLevel; level < height; level++) {
            path[level] = ((Object[]) path[level - 1])[(index >> ((height - level) * 5)) & 31];
        }
    }

    public boolean hasNext() {
        return index < size;
    }

    public Object next() {
        Object result = ((Object[]) path[height - 1])[index & 31];
        index++;
        if (index == size) {
            inRightEdge = true;
        } else if ((index & 31) == 0) {
            fillPath(index, 1);
        }
        return result;
    }

    public Object previous() {
        index--;
        if (inRightEdge) {
            inRightEdge = false;
        } else if ((index & 31) == 31) {
            fillPath(index, 1);
        }
        return ((Object[]) path[height - 1])[index & 31];
    }
}
