package app.dropbox;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import java.util.Set;

/** The constraints (network, charging, idle) an upload job of one priority runs under. */
public final class BackendState {
    public final Set<SchedulerConfig.Flag> flags;

    public BackendState(Set<SchedulerConfig.Flag> flags) {
        this.flags = flags;
    }
}
