package app.dropbox;

import com.cylenex.autosync.settings.AccountListActivity;
import com.cylenex.dropsync.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Ends the new sign-in of an existing account (kind 0): refreshes the account's info with the new
 * tokens off the main thread and posts AccountAddedEvent so the list redraws; a failure posts
 * AuthErrorEvent.
 */
public final class EditAccountCallback implements AuthCallback {
    private final AccountListActivity activity;
    private final RemoteAccount account;
    private final String accountId;
    private final int kind;

    public EditAccountCallback(AccountListActivity activity, RemoteAccount account, String accountId, int kind) {
        this.activity = activity;
        this.account = account;
        this.accountId = accountId;
        this.kind = kind;
    }

    @Override
    public void onAuthSuccess() {
        new Thread(() -> {
            try {
                account.refreshAccountInfo();
                EventBus.getDefault().post(new AccountAddedEvent(account));
            } catch (RuntimeException e) {
                Logger.warn("Refreshing account {} failed: {}", accountId, e);
                EventBus.getDefault().post(new AuthErrorEvent(activity.getString(R.string.message_sign_in_failed)));
            }
        }, "reconnect-account").start();
    }

    @Override
    public void onAuthFailure() {
        EventBus.getDefault().post(new AuthErrorEvent(activity.getString(R.string.message_sign_in_failed)));
    }
}
