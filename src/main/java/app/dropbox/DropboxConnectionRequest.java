package app.dropbox;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

/** The launcher an account screen hands to SettingsHelper.startDropboxLogin (the sign-in does not use it). */
public final class DropboxConnectionRequest {
    public final ActivityResultLauncher<Intent> launcher;

    public DropboxConnectionRequest(ActivityResultLauncher<Intent> launcher) {
        this.launcher = launcher;
    }
}
