package app.dropbox;

import android.content.Context;

import java.util.concurrent.Executor;

/** Stand-in for the library's listener registration backend that {@link ListenerRegistrar} implements. */
public interface ListenerRegistration {
    /** Starts reporting to the listener on the executor. */
    void register(Context context, Executor executor, Listener listener);

    /** Stops reporting to the listener. */
    void unregister(Listener listener);
}
