/*
 * Handles results returning to the account list. Only kind 1 reads the returned intent: it looks
 * up the account by its "accountId" extra, then removes it or starts reconnecting, depending on
 * the action extra. Every other case ends in reloadAccounts, including kind 0, a cancelled result
 * and an unknown account.
 */
package app.dropbox;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.cylenex.autosync.settings.AccountEditActivity;
import com.cylenex.autosync.settings.AccountListActivity;

/**
 * Results that return to the account list: kind 0 from adding an account (reload), kind 1 from
 * the account editor, which may ask to reconnect or remove the account.
 */
public final class AccountResultCallback implements ActivityResultCallback<ActivityResult> {
    private final AccountListActivity activity;
    private final int kind;

    public AccountResultCallback(AccountListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        // Cancelled results and results without data skip straight to the reload.
        if (kind == 1 && result.getResultCode() == Activity.RESULT_OK && data != null) {
            RemoteAccount account = AccountList.findById(data.getStringExtra("accountId"));
            String action = data.getStringExtra(AccountEditActivity.EXTRA_ACTION);
            // Removal returns early and skips the reloadAccounts call below.
            if (account != null && AccountEditActivity.ACTION_REMOVE.equals(action)) {
                activity.removeAccount(account);
                return;
            }
            // Reconnecting passes no view and then falls through to the reload.
            if (account != null && AccountEditActivity.ACTION_RECONNECT.equals(action)) {
                activity.connectAccount(null, account);
            }
        }
        activity.reloadAccounts();
    }
}
