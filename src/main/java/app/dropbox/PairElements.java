package app.dropbox;

/** Stand-in for a saved pair of values as {@link MultiFunction} reads it. */
public class PairElements {
    public Object first;
    public Object second;
}
