package app.dropbox;

/** Throw helpers of Kotlin code the decompiler inlined. */
public final class Errors {
    private Errors() {
    }

    /** A when over an enum met a value it has no branch for. */
    public static void noWhenBranchMatched() {
        throw new kotlin.NoWhenBranchMatchedException();
    }
}
