package app.dropbox;

/** Color-space ids packed into color values. */
public final class ColorSupport {
    /** The id used when a color has no known color space. */
    public static final int UNSPECIFIED_ID = -1;

    private ColorSupport() {
    }
}
