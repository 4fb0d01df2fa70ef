package app.dropbox;

/**
 * Simple object that associates index with a boolean dirty flag.
 */
public final class IndexedFlag {

    public final int index;
    public boolean dirty;

    public IndexedFlag(int index) {
        this.index = index;
        this.dirty = false;
    }
}
