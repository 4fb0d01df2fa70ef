package app.dropbox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's accounts. One store for the whole app, reached as AccountList.INSTANCE or
 * AccountList.manager (the same object) or through the static {@link #getAccounts()}.
 * {@link #accountLists} lists the stores per provider that an account can be added to: this
 * build knows Dropbox only.
 */
public final class AccountList {
    public static final AccountList INSTANCE = new AccountList();
    /** The same store as {@link #INSTANCE}. */
    public static final AccountList manager = INSTANCE;
    /** The providers an account can be added to, Dropbox first (and only). */
    public static final List<AccountList> accountLists = Collections.singletonList(INSTANCE);

    private final ArrayList<RemoteAccount> accounts = new ArrayList<>();

    private AccountList() {
    }

    /** A snapshot of the accounts, in the order they were added. */
    @NonNull
    public static List<RemoteAccount> getAccounts() {
        synchronized (INSTANCE) {
            return new ArrayList<>(INSTANCE.accounts);
        }
    }

    /** True when the build offers more than one cloud provider; this one offers Dropbox only. */
    public static boolean isMultiProvider() {
        return accountLists.size() > 1;
    }

    /** The accounts as the folder-pair editor lists them (a snapshot). */
    @NonNull
    public List<CloudAccount> list() {
        return new ArrayList<>(getAccounts());
    }

    /** The account with this id, or null. */
    @Nullable
    public static RemoteAccount findById(@Nullable String accountId) {
        for (RemoteAccount account : getAccounts()) {
            if (accountId != null && accountId.equals(account.getAccountId())) {
                return account;
            }
        }
        return null;
    }

    /** Adds an account, or replaces the one with the same id. */
    public static void add(@NonNull RemoteAccount account) {
        synchronized (INSTANCE) {
            RemoteAccount old = findById(account.getAccountId());
            if (old != null) {
                INSTANCE.accounts.set(INSTANCE.accounts.indexOf(old), account);
            } else {
                INSTANCE.accounts.add(account);
            }
        }
    }

    /** Removes an account from the list. */
    public static void remove(@NonNull RemoteAccount account) {
        synchronized (INSTANCE) {
            INSTANCE.accounts.remove(account);
        }
    }
}
