package app.dropbox;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

public abstract class KeyguardHelper {
    public static Intent createCredentialIntent(KeyguardManager km, CharSequence title, CharSequence description) {
        // KeyguardManager returns null here when no secure lock screen is set up.
        return km.createConfirmDeviceCredentialIntent(title, description);
    }

    /** The keyguard manager, or null where the system has none. */
    public static KeyguardManager get(Context context) {
        return context.getSystemService(KeyguardManager.class);
    }

    /** Whether a PIN, pattern or password protects the device. */
    public static boolean isSecure(KeyguardManager km) {
        return km.isDeviceSecure();
    }
}
