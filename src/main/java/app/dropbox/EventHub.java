package app.dropbox;

import org.greenrobot.eventbus.EventBus;

/** The app's event bus under the name the folder chooser calls: EventBus's default instance. */
public final class EventHub {
    private EventHub() { }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
