package app.dropbox;

/** Stand-in for an entry with a name and a size, as {@link MultiFunction}'s comparator reads it. */
public interface NamedEntry {
    long getSize();

    String getName();
}
