package app.dropbox;

/**
 * Told by SettingsHelper.handleAuthResult how the Dropbox sign-in ended; the account screens set it
 * as the login helper's secondary slot.
 */
public interface AuthCallback {
    /** The new tokens are stored on the account. */
    void onAuthSuccess();

    /** The sign-in was cancelled or returned no token. */
    void onAuthFailure();
}
