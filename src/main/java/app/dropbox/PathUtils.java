package app.dropbox;

import androidx.annotation.NonNull;

/** String joining used to build paths, names and messages. */
public final class PathUtils {
    private PathUtils() {
    }

    /** The parts one after another, with nothing between them (null parts as "null"). */
    @NonNull
    public static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** a followed by b, as the folder chooser joins a folder and a name. */
    @NonNull
    public static String concat(String a, String b) {
        return a + b;
    }

    /** A temporary name: prefix + name + suffix (".#" + "a.txt" + ".tmp"). */
    @NonNull
    public static String buildTempName(String prefix, String name, String suffix) {
        return prefix + name + suffix;
    }

    /** The same joining under the name the uploader's messages call. */
    @NonNull
    public static String concat(Object... parts) {
        return join(parts);
    }
}
