package app.dropbox;

import androidx.annotation.NonNull;

/** A dotted version ("1.10.2") that compares part by part as numbers; "" sorts first. */
public final class VersionComparable implements Comparable<VersionComparable> {
    private final String version;

    public VersionComparable(String version) {
        this.version = version;
    }

    @Override
    public int compareTo(@NonNull VersionComparable other) {
        String[] a = version.isEmpty() ? new String[0] : version.split("\\.");
        String[] b = other.version.isEmpty() ? new String[0] : other.version.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? number(a[i]) : -1;
            long y = i < b.length ? number(b[i]) : -1;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /** The leading digits of a part as a number (0 if none). */
    private static long number(String part) {
        int end = 0;
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }
}
