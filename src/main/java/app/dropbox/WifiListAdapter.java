package app.dropbox;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;

import com.cylenex.autosync.app.WifiSelectorActivity;
import com.cylenex.dropsync.R;

import java.util.List;

/** Rows of the Wi-Fi list: a check mark per network, "any Wi-Fi" for the entry without SSID. */
public final class WifiListAdapter extends ArrayAdapter<WifiEntry> {
    public WifiListAdapter(WifiSelectorActivity activity, List<WifiEntry> entries) {
        super(activity, android.R.layout.simple_list_item_multiple_choice, entries);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
        WifiEntry entry = getItem(position);
        String text = entry.ssid == null ? getContext().getString(R.string.label_any_wifi) : entry.ssid;
        if (entry.connected) text += " (" + getContext().getString(R.string.label_wifi_connected) + ")";
        else if (entry.saved) text += " (" + getContext().getString(R.string.label_wifi_saved) + ")";
        row.setText(text);
        row.setChecked(entry.selected);
        return row;
    }
}
