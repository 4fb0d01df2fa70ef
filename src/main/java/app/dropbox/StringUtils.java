package app.dropbox;

import android.text.TextUtils;

/** String tests under the names the chooser, Wi-Fi screens and sync engine call. */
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

    /** True if other occurs in s, ignoring case when asked (the sync engine's path tests). */
    public static boolean contains(CharSequence s, CharSequence other, boolean ignoreCase) {
        return kotlin.text.StringsKt.contains(s, other, ignoreCase);
    }

    /** True for the same content hash: equal hex texts ignoring case. */
    public static boolean isSameHash(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
