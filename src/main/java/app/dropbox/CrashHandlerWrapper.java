package app.dropbox;

/** Logs an uncaught exception, then hands it to the handler that was installed before. */
public final class CrashHandlerWrapper implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler delegate;

    public CrashHandlerWrapper(Thread.UncaughtExceptionHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.error("Uncaught exception in thread {}", thread.getName(), ex);
        delegate.uncaughtException(thread, ex);
    }
}
