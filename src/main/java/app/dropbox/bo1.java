package app.dropbox;

/** Stand-in for Compose runtime's changed-flags helper (obfuscated name). */
public final class bo1 {
    /** Compose's updateChangedFlags; without Compose the flags pass unchanged. */
    public static int U(int flags) {
        return flags;
    }
}
