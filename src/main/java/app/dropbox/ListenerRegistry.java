package app.dropbox;

import com.google.android.play.core.install.InstallStateUpdatedListener;

/** Registers a listener of the install state of an in-app update. */
public interface ListenerRegistry {
    void registerListener(InstallStateUpdatedListener listener);
}
