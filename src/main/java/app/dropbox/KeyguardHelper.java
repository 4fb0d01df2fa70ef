package app.dropbox;

import android.app.KeyguardManager;
import android.content.Intent;

public abstract class KeyguardHelper {
    public static Intent createCredentialIntent(KeyguardManager km, CharSequence title, CharSequence description) {
        // KeyguardManager returns null here when no secure lock screen is set up.
        return km.createConfirmDeviceCredentialIntent(title, description);
    }
}
