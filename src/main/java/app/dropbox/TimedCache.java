package app.dropbox;

/** A cache whose entries expire after a time measured by its time source. */
public final class TimedCache {
    public final TimeSource timeSource;

    public TimedCache(TimeSource timeSource) {
        this.timeSource = timeSource;
    }
}
