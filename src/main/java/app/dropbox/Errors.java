package app.dropbox;

/** Throw helpers of Kotlin code the decompiler inlined. */
public final class Errors {
    private Errors() {
    }

    /** Throws IllegalStateException with the parts joined. */
    public static void illegalState(String... parts) {
        throw new IllegalStateException(String.join("", parts));
    }

    /** A when over an enum met a value it has no branch for. */
    public static void noWhenBranchMatched() {
        throw new kotlin.NoWhenBranchMatchedException();
    }
}
