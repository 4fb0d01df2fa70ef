/*
 * Binds each RemoteAccount in items to an account_list_item row holding name, e-mail, quota and a
 * reconnect button. Clicks go back to AccountListActivity: the button calls connectAccount and the
 * row opens the account editor. The activity replaces items when it reloads the accounts.
 */
package app.dropbox;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.autosync.settings.AccountListActivity;
import com.cylenex.dropsync.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the account list: each account's name, e-mail and quota, a button to sign in to it
 * again, and a tap on the row to open its editor.
 */
public final class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.Holder> {
    private final AccountListActivity activity;
    private final boolean isTablet;
    /** The accounts shown, set by AccountListActivity.reloadAccounts. */
    public List<RemoteAccount> items = new ArrayList<>();

    public AccountListAdapter(AccountListActivity activity, boolean isTablet) {
        this.activity = activity;
        this.isTablet = isTablet;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.account_list_item, parent, false));
    }

    /**
     * Every view of the holder is set again here, listeners included, because RecyclerView reuses
     * holders across positions.
     */
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        RemoteAccount account = items.get(position);
        holder.name.setText(account.getUserName());
        holder.email.setText(account.getUserEmail());
        // Used and total quota are formatted as short sizes, such as "1.2 GB", and placed into the
        // message_quota string.
        holder.quota.setText(activity.getString(R.string.message_quota,
                Formatter.formatShortFileSize(activity, account.getUsedQuota()),
                Formatter.formatShortFileSize(activity, account.getTotalQuota())));
        // Enabled state and label are restored on each bind. A recycled row may come from a button
        // that was changed elsewhere.
        holder.reconnect.setEnabled(true);
        holder.reconnect.setText(R.string.label_reconnect);
        // The lambdas capture this row's account, so a reused holder calls back with its newest
        // account.
        holder.reconnect.setOnClickListener(v -> activity.connectAccount(v, account));
        holder.itemView.setOnClickListener(v -> AccountListActivity.launchEditAccount(activity, account));
    }

    /** The views of one account_list_item row. */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView email;
        public final TextView quota;
        public final Button reconnect;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.accountName);
            email = view.findViewById(R.id.accountEmail);
            quota = view.findViewById(R.id.accountQuota);
            reconnect = view.findViewById(R.id.accountReconnect);
        }
    }
}
