package app.dropbox;

/** Stand-in for the library task that {@link ListenerRegistrar} runs on the executor to report to a listener. */
public final class ExecutorTask implements Runnable {
    public final Listener listener;
    public final int kind;

    public ExecutorTask(Listener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    /** The no-op backend has nothing to report. */
    @Override
    public void run() {
    }
}
