package app.dropbox;

/** Picks the entries {@link LocalFile#listFiles} returns. */
public interface LocalFileFilter {
    boolean accept(LocalFile file);
}
