package app.dropbox;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Result of the authenticator launcher of the account screens. The Dropbox sign-in returns
 * through AuthActivity and the host's onResume instead, so a result here only gets logged.
 */
public final class AuthenticatorResultCallback implements ActivityResultCallback<ActivityResult> {
    @Override
    public void onActivityResult(ActivityResult result) {
        Logger.debug("Authenticator result: {}", result);
    }
}
