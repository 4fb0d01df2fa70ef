package app.dropbox;

import org.greenrobot.eventbus.util.AsyncExecutor;

/** The shared background executor of the main screen (EventBus's AsyncExecutor, made on first use). */
public final class ExecutorHolder {
    public static volatile AsyncExecutor instance;

    private ExecutorHolder() {
    }
}
