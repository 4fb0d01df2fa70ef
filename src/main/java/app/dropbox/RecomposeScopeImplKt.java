package app.dropbox;

/** Compose runtime's restart helper (RecomposeScopeImpl.kt). */
public final class RecomposeScopeImplKt {
    /** Compose's updateChangedFlags; without Compose the flags pass unchanged. */
    public static int updateChangedFlags(int flags) {
        return flags;
    }
}
