package app.dropbox;

/** Posted when an account was removed, so screens listing accounts or folder pairs reload. */
public final class AccountsChangedEvent {
}
