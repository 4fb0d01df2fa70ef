package app.dropbox;

/** The label of a trace section. */
public final class TraceUtils {
    private TraceUtils() {
    }

    /** The label cut to the 127 characters a trace section may have. */
    public static String sectionName(String label) {
        return label.length() <= 127 ? label : label.substring(0, 127);
    }
}
