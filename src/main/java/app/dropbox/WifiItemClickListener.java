package app.dropbox;

import android.view.View;
import android.widget.AdapterView;

import com.cylenex.autosync.app.WifiSelectorActivity;
import com.cylenex.autosync.dirchooser.AbstractDirChooser;
import com.cylenex.autosync.settings.ConnectAccountActivity;

/**
 * List taps: kind 0 starts the sign-in to the tapped cloud of ConnectAccountActivity; kind 1 opens
 * the tapped folder of a folder chooser; kind 2 toggles a Wi-Fi entry, where "any Wi-Fi" and the
 * single networks exclude each other.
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
        if (kind == 0) {
            signIn((ConnectAccountActivity) owner);
        } else if (kind == 1) {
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

    /**
     * A new Dropbox account: shows "Connecting…" in place of the list and starts the sign-in, whose
     * result ConnectAccountActivity.onResume hands to the connector.
     */
    private static void signIn(ConnectAccountActivity activity) {
        DropboxAccount account = new DropboxAccount();
        SettingsHelper connector = new SettingsHelper(activity, account);
        connector.secondary = new AddAccountCallback(account, activity, 0);
        activity.connector = connector;
        activity.binding.cloudListPanel.setVisibility(View.GONE);
        activity.binding.connectingToCloudMessage.setVisibility(View.VISIBLE);
        connector.startDropboxLogin(activity.authenticatorLauncher);
    }
}
