package app.dropbox;

/** A cancel request shared by a transfer and its waiter: two flags and a wake-up. */
public abstract class CancelSignal {
    /** AtomicBoolean: a cancel is waiting to be acted on. */
    public Object pending;
    /** AtomicBoolean: the transfer was cancelled. */
    public Object cancelled;

    /** Wakes whoever waits on this signal. */
    public abstract void signal();
}
