package kotlinx.coroutines;

import java.util.concurrent.CancellationException;

/**
 * Stand-in for kotlinx.coroutines' job implementation under its obfuscated name (as app.dropbox.DispatchAction
 * casts it): wraps a real Job; i cancels it.
 */
public class c implements app.dropbox.np1 {
    public final Job job;

    public c(Job job) {
        this.job = job;
    }

    /** Cancels the job with the given cause (a CancellationException or null). */
    public void i(Object cause) {
        job.cancel((CancellationException) cause);
    }
}
