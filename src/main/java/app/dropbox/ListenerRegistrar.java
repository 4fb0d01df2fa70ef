/*
 * Registering stores nothing: it null-checks the context and hands the executor a task built from
 * the listener, while unregistering only null-checks the listener.
 */
package app.dropbox;

import android.content.Context;

import java.util.concurrent.Executor;

public class ListenerRegistrar implements ListenerRegistration {

    @Override
    public void register(Context context, Executor executor, Listener listener) {
        context.getClass();
        executor.execute(new ExecutorTask(listener, 13));
    }

    @Override
    public void unregister(Listener listener) {
        listener.getClass();
    }
}
