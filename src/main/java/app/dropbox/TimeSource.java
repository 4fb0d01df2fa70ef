package app.dropbox;

/** A clock for timed caches. */
public interface TimeSource {
    /** The system's monotonic clock. */
    TimeSource DEFAULT = System::nanoTime;

    /** The current time in nanoseconds. */
    long read();
}
