package app.dropbox;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Result of the authenticator launcher. The Dropbox sign-in returns through AuthActivity and the
 * host's onResume instead, so nothing arrives here.
 */
public final class AuthenticatorResultCallback implements ActivityResultCallback<ActivityResult> {
    @Override
    public void onActivityResult(ActivityResult result) {
    }
}
