package app.dropbox;

/** Stand-in for Kotlin's Unit under its obfuscated name: the one value a function without result returns. */
public final class bf4 {
    public static final bf4 a = new bf4();

    private bf4() {
    }
}
