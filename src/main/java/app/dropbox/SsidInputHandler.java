package app.dropbox;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.cylenex.autosync.app.WifiSelectorActivity;
import com.cylenex.dropsync.R;

import java.util.Collections;

/**
 * Confirm handler of the add-SSID dialog: an empty name is refused and keeps the dialog open; a
 * name already listed selects that entry instead of adding a second one.
 */
public final class SsidInputHandler implements View.OnClickListener {
    public final EditText input;
    public final int kind;
    public final WifiSelectorActivity activity;
    public final AlertDialog dialog;

    public SsidInputHandler(EditText input, int kind, WifiSelectorActivity activity, AlertDialog dialog) {
        this.input = input;
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String ssid = String.valueOf(input.getText()).trim();
        if (ssid.isEmpty()) {
            input.setError(activity.getString(R.string.message_field_cannot_be_blank));
            return;
        }
        WifiEntry entry = find(activity, ssid);
        if (entry == null) {
            entry = new WifiEntry();
            entry.ssid = ssid;
            activity.wifiEntries.add(entry);
            Collections.sort(activity.wifiEntries);
        }
        entry.selected = true;
        if (activity.anyWifiEntry != null) activity.anyWifiEntry.selected = false;
        activity.wifiAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }

    /** The listed entry with this SSID, or null. */
    static WifiEntry find(WifiSelectorActivity activity, String ssid) {
        for (Object item : activity.wifiEntries) {
            if (ssid.equals(((WifiEntry) item).ssid)) return (WifiEntry) item;
        }
        return null;
    }
}
