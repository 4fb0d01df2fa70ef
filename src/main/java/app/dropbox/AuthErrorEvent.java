package app.dropbox;

import androidx.annotation.NonNull;

/** Posted when a sign-in or the account fetch after it failed; carries the message to show. */
public final class AuthErrorEvent {
    @NonNull
    public final String message;

    public AuthErrorEvent(@NonNull String message) {
        this.message = message;
    }
}
