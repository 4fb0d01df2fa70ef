package app.dropbox;

import androidx.annotation.NonNull;

/** EventBus event: a signed-in account was added to the account list. */
public final class AccountAddedEvent {
    @NonNull
    public final RemoteAccount account;

    public AccountAddedEvent(@NonNull RemoteAccount account) {
        this.account = account;
    }
}
