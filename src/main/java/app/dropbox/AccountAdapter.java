/*
 * Fills the account spinner of the remote chooser. Each row, both the closed spinner and its
 * drop-down, is built by ArrayAdapter and then has its text1 view overwritten with the account's
 * name, so the text never depends on RemoteAccount's toString.
 */
package app.dropbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

/** Rows of the remote chooser's account spinner: each account's name. */
public final class AccountAdapter extends ArrayAdapter<RemoteAccount> {
    public AccountAdapter(int layoutRes, Context context, List<RemoteAccount> accounts) {
        // The same layout serves both the closed spinner and the drop-down rows. Each layout must
        // contain a TextView with android.R.id.text1.
        super(context, layoutRes, android.R.id.text1, accounts);
        setDropDownViewResource(layoutRes);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return named(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return named(position, super.getDropDownView(position, convertView, parent));
    }

    /**
     * Replaces whatever text ArrayAdapter put in text1 with getAccountName() of the item at this
     * position.
     */
    private View named(int position, View row) {
        ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getAccountName());
        return row;
    }
}
