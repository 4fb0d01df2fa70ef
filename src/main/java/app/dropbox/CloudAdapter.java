/*
 * Lists the clouds offered for a new account, each row one TextView inflated from cloud_list_item.
 */
package app.dropbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cylenex.dropsync.R;

import java.util.List;

/** The clouds an account can be added for, one row each with its icon and name. */
public final class CloudAdapter extends ArrayAdapter<AccountList> {
    public CloudAdapter(Context context, List<AccountList> clouds) {
        super(context, R.layout.cloud_list_item, clouds);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Reuses a recycled row when given one; every row shows the same name and Dropbox icon
        // regardless of its item, so only the list's length matters.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.cloud_list_item, parent, false));
        row.setText(R.string.cloud_name);
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_cloud_dropbox, 0, 0, 0);
        return row;
    }
}
