package app.dropbox;

import android.text.TextUtils;

/** String tests under the names the chooser and Wi-Fi screens call. */
public final class StringUtils {
    private StringUtils() { }

    /** True if s starts with prefix, ignoring case when asked. */
    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static boolean endsWith(String s, String suffix) {
        return s.endsWith(suffix);
    }

    /** Equal texts; two nulls count as equal. */
    public static boolean textEquals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }
}
