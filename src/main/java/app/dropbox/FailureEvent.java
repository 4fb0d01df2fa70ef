package app.dropbox;

import org.greenrobot.eventbus.util.ThrowableFailureEvent;

/** Posted by the async executor (SettingsHelper kind 5) when a task throws. */
public class FailureEvent extends ThrowableFailureEvent {
    public FailureEvent(Throwable throwable) {
        super(throwable);
    }
}
