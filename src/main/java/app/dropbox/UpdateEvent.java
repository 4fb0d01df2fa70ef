package app.dropbox;

/** A Play in-app update state sent by SettingsHelper.onSuccess: none, available, or downloaded. */
public final class UpdateEvent {
    /** No update is available. */
    public static final UpdateEvent NONE = new UpdateEvent();
    /** The update manager of a downloaded update, null otherwise. */
    public final Object manager;

    public UpdateEvent() {
        this(null);
    }

    public UpdateEvent(Object manager) {
        this.manager = manager;
    }
}
