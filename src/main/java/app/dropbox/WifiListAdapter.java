package app.dropbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;

import com.cylenex.autosync.app.WifiSelectorActivity;
import com.cylenex.dropsync.R;

import java.util.List;

/**
 * List rows of two screens: in the Wi-Fi list a check mark per {@link WifiEntry} ("any Wi-Fi" for
 * the entry without SSID); in the remote chooser's virtual root one plain row per root entry.
 */
public final class WifiListAdapter extends ArrayAdapter<String> {
    private final List<?> items;

    @SuppressWarnings("unchecked")
    public WifiListAdapter(Context context, List items) {
        super(context, context instanceof WifiSelectorActivity
            ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, items);
        this.items = items;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (!(items.get(position) instanceof WifiEntry)) return view;
        WifiEntry entry = (WifiEntry) items.get(position);
        CheckedTextView row = (CheckedTextView) view;
        String text = entry.ssid == null ? getContext().getString(R.string.label_any_wifi) : entry.ssid;
        if (entry.connected) text += " (" + getContext().getString(R.string.label_wifi_connected) + ")";
        else if (entry.saved) text += " (" + getContext().getString(R.string.label_wifi_saved) + ")";
        row.setText(text);
        row.setChecked(entry.selected);
        return row;
    }
}
