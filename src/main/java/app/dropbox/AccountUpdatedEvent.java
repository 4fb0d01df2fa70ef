package app.dropbox;

import androidx.annotation.NonNull;

/** EventBus event: an account's profile or quota was refreshed and saved. */
public final class AccountUpdatedEvent {
    @NonNull
    public final RemoteAccount account;

    public AccountUpdatedEvent(@NonNull RemoteAccount account) {
        this.account = account;
    }
}
