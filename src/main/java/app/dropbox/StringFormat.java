package app.dropbox;

/** Cutting characters off both ends, as the Wi-Fi screen strips the quotes around an SSID. */
public final class StringFormat {
    private StringFormat() { }

    /** s without its first {@code start} and last {@code end} characters. */
    public static String trim(int start, int end, String s) {
        return s.substring(start, s.length() - end);
    }
}
