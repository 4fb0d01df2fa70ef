package androidx.room.paging;

/**
 * Stand-in for room-paging's paging source (obfuscated name a) as app.dropbox.SwitchingCollector reads it;
 * Room is not in this build.
 */
public abstract class a {
    /** The invalidation tracker of the source. */
    public Tracker b_2;
    /** Set once the source has loaded its first page. */
    public final java.util.concurrent.atomic.AtomicBoolean g = new java.util.concurrent.atomic.AtomicBoolean();

    /** Room's invalidation tracker: a invalidates the source, a_2 holds its invalid flag. */
    public abstract static class Tracker {
        public Flag a_2;

        public abstract void a();
    }

    /** Holds whether the source is invalid. */
    public static class Flag {
        public boolean a;
    }
}
