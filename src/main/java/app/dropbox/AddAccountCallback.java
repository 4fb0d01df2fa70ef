package app.dropbox;

import android.app.Activity;

import com.cylenex.dropsync.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Ends the sign-in of a new account (kind 0): once the tokens are stored it fetches the account's
 * name, e-mail and quota off the main thread, adds the account to the account list and posts
 * AccountAddedEvent. A failed sign-in or fetch posts AuthErrorEvent and adds nothing.
 */
public final class AddAccountCallback implements AuthCallback {
    private final DropboxAccount account;
    private final Activity host;
    private final int kind;

    public AddAccountCallback(DropboxAccount account, Activity host, int kind) {
        this.account = account;
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onAuthSuccess() {
        new Thread(() -> {
            try {
                account.refreshAccountInfo();
                AccountList.add(account);
                EventBus.getDefault().post(new AccountAddedEvent(account));
            } catch (RuntimeException e) {
                Logger.warn("Fetching the new account failed: {}", e);
                account.clearCredentials();
                EventBus.getDefault().post(new AuthErrorEvent(host.getString(R.string.message_sign_in_failed)
                        + (e.getMessage() != null ? ": " + e.getMessage() : "")));
            }
        }, "add-account").start();
    }

    @Override
    public void onAuthFailure() {
        EventBus.getDefault().post(new AuthErrorEvent(host.getString(R.string.message_sign_in_failed)));
    }
}
