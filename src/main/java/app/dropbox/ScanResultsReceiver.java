/*
 * Handles the end of a Wi-Fi scan: hides the activity's progress view, reads the scan results and
 * adds an entry to the activity's wifiEntries for each named network not yet listed, then sorts
 * the list and refreshes its adapter.
 */
package app.dropbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.View;

import com.cylenex.autosync.app.WifiSelectorActivity;

import java.util.Collections;
import java.util.List;

/** Adds the networks of a finished Wi-Fi scan to the list (kind 2) and hides the scan progress. */
public final class ScanResultsReceiver extends BroadcastReceiver {
    public final WifiSelectorActivity activity;
    public final int kind;

    public ScanResultsReceiver(WifiSelectorActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This runs before the null check, so the progress view hides even when no results come
        // back.
        activity.scanningProgress.setVisibility(View.GONE);
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wifiManager.getScanResults();
        if (results == null) return;
        for (ScanResult result : results) {
            // Entries are added as the loop runs, so two access points that are both named Home
            // give a single entry.
            if (!TextUtils.isEmpty(result.SSID) && SsidInputHandler.find(activity, result.SSID) == null) {
                WifiEntry entry = new WifiEntry();
                entry.ssid = result.SSID;
                activity.wifiEntries.add(entry);
            }
        }
        Collections.sort(activity.wifiEntries);
        activity.wifiAdapter.notifyDataSetChanged();
    }
}
