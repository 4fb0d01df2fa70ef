package com.cylenex.autosync.settings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cylenex.autosync.app.BaseActivity;
import com.cylenex.dropsync.R;

import app.dropbox.AccountList;
import app.dropbox.RemoteAccount;

/**
 * The editor of one account (extra "accountId"): shows its name and e-mail and offers to sign in
 * to it again or to remove it. The choice goes back to AccountListActivity as the result.
 */
public final class AccountEditActivity extends BaseActivity {
    /** Result extra: what the user chose, ACTION_RECONNECT or ACTION_REMOVE. */
    public static final String EXTRA_ACTION = "action";
    public static final String ACTION_RECONNECT = "reconnect";
    public static final String ACTION_REMOVE = "remove";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsSectionActivity.setupLayout(this, getString(R.string.label_edit_account));
        getLayoutInflater().inflate(R.layout.account_edit_content, findViewById(R.id.content_frame), true);
        String accountId = getIntent().getStringExtra("accountId");
        RemoteAccount account = AccountList.findById(accountId);
        if (account == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.accountName)).setText(account.getUserName());
        ((TextView) findViewById(R.id.accountEmail)).setText(account.getUserEmail());
        findViewById(R.id.accountReconnect).setOnClickListener(v -> finishWith(accountId, ACTION_RECONNECT));
        findViewById(R.id.accountRemove).setOnClickListener(v -> finishWith(accountId, ACTION_REMOVE));
    }

    private void finishWith(String accountId, String action) {
        setResult(RESULT_OK, new Intent().putExtra("accountId", accountId).putExtra(EXTRA_ACTION, action));
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
