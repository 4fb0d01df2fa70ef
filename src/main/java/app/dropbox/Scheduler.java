package app.dropbox;

import com.google.android.datatransport.Priority;

import java.util.Map;

/** datatransport's SchedulerConfig: per priority the upload delay and the job's constraints. */
public abstract class Scheduler {
    /** The BackendState (constraint flags) of each priority. */
    public Map<Priority, BackendState> configs;

    /** Milliseconds to wait before the attempt's upload, at least until minTimestamp. */
    public abstract long getScheduleDelay(Priority priority, long minTimestamp, int attemptNumber);
}
