package app.dropbox;

/** Stand-in for kotlinx's thread state: the old values and the elements collected so far. */
public final class ArrayBuilder {
    public Owner owner;
    public Object[] values;
    public int count;
    public ChainNode[] elements;
}
