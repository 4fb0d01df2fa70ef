package app.dropbox;

import android.view.View;
import android.widget.AdapterView;

import com.cylenex.autosync.app.WifiSelectorActivity;
import com.cylenex.autosync.dirchooser.AbstractDirChooser;

/**
 * List taps: kind 1 opens the tapped folder of a folder chooser; kind 2 toggles a Wi-Fi entry,
 * where "any Wi-Fi" and the single networks exclude each other.
 */
public final class WifiItemClickListener implements AdapterView.OnItemClickListener {
    public final Object owner;
    public final int kind;

    public WifiItemClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (kind == 1) {
            ((AbstractDirChooser) owner).changeDirectory(String.valueOf(parent.getItemAtPosition(position)));
        } else if (kind == 2) {
            WifiSelectorActivity activity = (WifiSelectorActivity) owner;
            WifiEntry entry = (WifiEntry) parent.getItemAtPosition(position);
            entry.selected = !entry.selected;
            if (entry.selected) {
                for (Object item : activity.wifiEntries) {
                    WifiEntry other = (WifiEntry) item;
                    if (other != entry && (entry == activity.anyWifiEntry || other == activity.anyWifiEntry)) {
                        other.selected = false;
                    }
                }
            }
            activity.wifiAdapter.notifyDataSetChanged();
        }
    }
}
