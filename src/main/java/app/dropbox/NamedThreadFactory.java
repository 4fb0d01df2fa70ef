/*
 * Thread factory that gives every new thread the same fixed name and daemon setting; the threads
 * are returned unstarted.
 */
package app.dropbox;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final String threadName;
    public final boolean daemon;

    public NamedThreadFactory(String threadName, boolean daemon) {
        this.threadName = threadName;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // No counter is appended, so all threads from one factory share threadName.
        Thread thread = new Thread(runnable, threadName);
        thread.setDaemon(daemon);

        return thread;
    }
}
