package app.dropbox;

/** String concatenation of parts, for string templates. */
public final class Texts {
    private Texts() {
    }

    public static String concat(String... parts) {
        return String.join("", parts);
    }
}
