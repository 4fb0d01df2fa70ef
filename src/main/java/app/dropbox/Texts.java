package app.dropbox;

/** String concatenation of parts, as the decompiled string templates call it. */
public final class Texts {
    private Texts() {
    }

    public static String concat(String... parts) {
        return String.join("", parts);
    }
}
