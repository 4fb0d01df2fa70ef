package app.dropbox;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A cloud account of the app (here always a Dropbox account): its profile, quota and sign-in
 * state. The Kotlin screens read isConnected, accountName and isDropboxAccount.
 */
public abstract class RemoteAccount {
    /** The account's id, null until its profile was first fetched. */
    @Nullable
    public abstract String getAccountId();

    /** The provider's name, "Dropbox" here. */
    public abstract String getAccountType();

    public abstract long getTotalQuota();

    public abstract long getUsedQuota();

    @Nullable
    public abstract String getUserEmail();

    @Nullable
    public abstract String getUserName();

    public abstract boolean hasAccessToken();

    /** Forgets the tokens and the quota (the account itself stays listed). */
    public abstract void clearCredentials();

    /** Fetches the profile and quota from the provider, saves them and posts AccountUpdatedEvent. */
    public abstract void refreshAccountInfo();

    /** The account's connection, made on first use. */
    @NonNull
    public abstract DropboxConnection getClient();

    /** The sign-in helper that (re)connects this account from the given screen. */
    @NonNull
    public abstract SettingsHelper createListItem(@NonNull Context activity);


    /** Saves the account: it is added to the account list (or replaces its older copy there). */
    public void persist() {
        AccountList.add(this);
    }

    /** True while the account holds an access token. */
    public boolean isConnected() {
        return hasAccessToken();
    }

    public boolean isDropboxAccount() {
        return "Dropbox".equals(getAccountType());
    }

    /** The name shown for the account: the user's name, else the e-mail. */
    @Nullable
    public String getAccountName() {
        String name = getUserName();
        return name != null ? name : getUserEmail();
    }
}
