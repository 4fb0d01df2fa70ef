package app.dropbox;

/** Counters of the sync engine. */
public final class SyncCounters {
    private SyncCounters() {
    }

    /**
     * Number of active entitlements that need the 18-hour refresh of the sync runner. Nothing in
     * the app grants one, so it is 0 and the refresh does not run.
     */
    public static int activeCount() {
        return 0;
    }

    /** Until when (ms) the settings lock was opened, 0 while it is locked. */
    public static volatile long unlockedUntil;
}
