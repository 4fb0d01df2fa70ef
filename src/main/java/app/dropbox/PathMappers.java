package app.dropbox;

/** The path mapper of each cloud; Dropbox is the only one. */
public final class PathMappers {
    public static final PathMapper DROPBOX = new PathMapper();

    private PathMappers() {
    }
}
