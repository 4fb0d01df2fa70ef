package app.dropbox;

import android.content.Context;

/** The context androidx.biometric's BiometricManager (SettingsHelper kind 8) asks the system with. */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
