package app.dropbox;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's accounts. One store for the whole app, reached as AccountList.INSTANCE or through
 * the static {@link #getAccounts()}.
 * {@link #accountLists} lists the stores per provider that an account can be added to: this
 * build knows Dropbox only. The accounts are kept as JSON (their exposed fields) in the app's
 * preferences file "accounts", read on first use.
 */
public final class AccountList {
    public static final AccountList INSTANCE = new AccountList();
    /** The providers an account can be added to, Dropbox first (and only). */
    public static final List<AccountList> accountLists = Collections.singletonList(INSTANCE);

    private static final String PREFS = "accounts";
    private static final String KEY = "accounts";
    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private final ArrayList<RemoteAccount> accounts = new ArrayList<>();
    private boolean loaded;

    private AccountList() {
    }

    /** A snapshot of the accounts, in the order they were added. */
    @NonNull
    public static List<RemoteAccount> getAccounts() {
        synchronized (INSTANCE) {
            INSTANCE.load();
            return new ArrayList<>(INSTANCE.accounts);
        }
    }

    /** True when the build offers more than one cloud provider; this one offers Dropbox only. */
    public static boolean isMultiProvider() {
        return accountLists.size() > 1;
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

    /** Adds an account, or replaces the one with the same id, and saves the list. */
    public static void add(@NonNull RemoteAccount account) {
        synchronized (INSTANCE) {
            INSTANCE.load();
            RemoteAccount old = findById(account.getAccountId());
            if (old != null) {
                INSTANCE.accounts.set(INSTANCE.accounts.indexOf(old), account);
            } else {
                INSTANCE.accounts.add(account);
            }
            INSTANCE.save();
        }
    }

    /** Removes an account from the list and saves the list. */
    public static void remove(@NonNull RemoteAccount account) {
        synchronized (INSTANCE) {
            INSTANCE.load();
            INSTANCE.accounts.remove(account);
            INSTANCE.save();
        }
    }

    /** Reads the saved accounts once the app context is there. */
    private void load() {
        SharedPreferences prefs = prefs();
        if (loaded || prefs == null) {
            return;
        }
        loaded = true;
        String json = prefs.getString(KEY, null);
        if (json != null) {
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                accounts.add(GSON.fromJson(element, DropboxAccount.class));
            }
        }
    }

    private void save() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY, GSON.toJson(accounts)).apply();
        }
    }

    @Nullable
    private static SharedPreferences prefs() {
        Context context = AppContext.context;
        return context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }
}
