package app.dropbox;

import com.google.android.play.core.install.InstallStateUpdatedListener;

/** Told each install state of an in-app update. */
public interface InstallStateListener extends InstallStateUpdatedListener {
}
