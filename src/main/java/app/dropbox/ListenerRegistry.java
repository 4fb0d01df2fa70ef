package app.dropbox;

/** Registers a listener of the install state of an in-app update. */
public interface ListenerRegistry {
    void registerListener(InstallStateListener listener);
}
