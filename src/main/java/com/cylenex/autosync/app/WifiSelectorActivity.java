/*
 * Shows a list of Wi-Fi networks the user can tick and returns the chosen SSIDs to the caller.
 * onCreate builds one shared list of WifiEntry objects from the pre-selected SSIDs in the start
 * intent, the device's configured networks and the connected network, merging repeats by SSID,
 * then sorts the list and hands it to WifiListAdapter. In allowlist mode an extra "any" entry is
 * added first. onStart and onStop register and unregister the scan-results receiver, onResume
 * starts a scan once the location check allows it, and doSelect turns the selection into the
 * result intent.
 */
package com.cylenex.autosync.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.cylenex.dropsync.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.dropbox.AlertDialogBuilder;
import app.dropbox.AlertParams;
import app.dropbox.Checks;
import app.dropbox.DialogShowListener;
import app.dropbox.EditorActionListener;
import app.dropbox.Failures;
import app.dropbox.LocationPermissionRequester;
import app.dropbox.Logger;
import app.dropbox.ScanResultsReceiver;
import app.dropbox.SsidInputHandler;
import androidx.viewbinding.ViewBindings;
import app.dropbox.WifiEntry;
import app.dropbox.WifiItemClickListener;
import app.dropbox.WifiListAdapter;
import kotlin.text.StringsKt;

/**
 * Lets the user pick Wi-Fi SSIDs and returns them as a String[] extra "com.cylenex.selectedWifis".
 * An empty array means "any Wi-Fi", but only in allowlist mode, where an "any" entry exists.
 */
public final class WifiSelectorActivity extends BaseActivity {
    /**
     * Zero, the same value as Activity.RESULT_CANCELED.
     */
    public static final int RESULT_NONE = 0;

    /**
     * The same list instance is handed to WifiListAdapter in onCreate, so it holds every row the
     * list shows, including the "any" entry when present.
     */
    public final ArrayList wifiEntries = new ArrayList();
    public LocationPermissionRequester locationRequestDelegate;
    public View scanningProgress;
    public ScanResultsReceiver scanResultsReceiver;
    /**
     * Non-null only in allowlist mode; when it is selected, doSelect returns an empty array
     * instead of individual SSIDs.
     */
    public WifiEntry anyWifiEntry;
    public WifiListAdapter wifiAdapter;

    @Override
    public final boolean navigateUp() {
        finish();
        return true;
    }

    /**
     * Both dialog buttons get null listeners here; input handling goes through SsidInputHandler,
     * which both the keyboard action listener and the dialog's show listener receive.
     */
    public final void doAddWifi(View v) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_input_text, null);
        EditText editSsid = dialogView.findViewById(R.id.inputText);

        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
        AlertParams builderParams = (AlertParams) dialogBuilder.params;
        builderParams.view = dialogView;
        dialogBuilder.setTitle(R.string.label_wifi_ssid);
        dialogBuilder.setPositiveButton(R.string.label_ok, null);
        dialogBuilder.setNegativeButton(R.string.label_cancel, null);

        AlertDialog addWifiDialog = dialogBuilder.create();

        SsidInputHandler validator = new SsidInputHandler(
                editSsid,
                10,
                this,
                addWifiDialog
        );

        editSsid.setOnEditorActionListener(new EditorActionListener(validator, 4));

        addWifiDialog.setOnShowListener(new DialogShowListener(editSsid, addWifiDialog, validator, 3));

        addWifiDialog.show();
    }

    public final void doSelect(View v) {
        // The list stays empty when "any" is selected, and the caller reads an empty array as any
        // Wi-Fi.
        ArrayList ssidList = new ArrayList();
        WifiEntry anyWifi = anyWifiEntry;
        boolean useAny = (anyWifi != null && anyWifi.selected);

        // Individual ticks are only read when "any" isn't selected, so when it is, any ticked
        // SSIDs are dropped from the result.
        if (!useAny) {
            Iterator iterator = wifiEntries.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                WifiEntry entry = (WifiEntry) item;
                if (entry.selected) {
                    ssidList.add(entry.ssid);
                }
            }
        }

        // toArray(new String[0]) returns a String[] sized to the list, so two ticked networks give
        // a two-element array.
        Intent intent = new Intent()
                .putExtra("com.cylenex.selectedWifis",
                        (String[]) ssidList.toArray(new String[0]));
        intent.getClass();

        // The result is set before finish() so that it reaches the caller.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        LayoutInflater inflater = getLayoutInflater();

        // Inflated without a parent; each required child is checked below before setContentView is
        // called.
        View root = inflater.inflate(R.layout.wifi_list_activity, null, false);
        // id is updated before each lookup, so if a lookup fails, the error at the end names the
        // view that was missing.
        int id = R.id.addWifi;
        View addWifiBtn = ViewBindings.findChildViewById(root, R.id.addWifi);
        if (addWifiBtn != null) {
            id = R.id.appbar;
            View appbar = ViewBindings.findChildViewById(root, R.id.appbar);
            if (appbar != null) {
                id = R.id.save;
                View saveBtn = ViewBindings.findChildViewById(root, R.id.save);
                if (saveBtn != null) {
                    id = R.id.scanningProgress;
                    View scanProg = ViewBindings.findChildViewById(root, R.id.scanningProgress);
                    if (scanProg != null) {
                        id = R.id.toolbar;
                        View toolbarView = ViewBindings.findChildViewById(root, R.id.toolbar);
                        MaterialToolbar toolbar = (MaterialToolbar) toolbarView;
                        if (toolbar != null) {
                            id = R.id.wifiList;
                            View listView = ViewBindings.findChildViewById(root, R.id.wifiList);
                            ListView wifiList = (ListView) listView;
                            if (wifiList != null) {
                                setContentView((CoordinatorLayout) root);
                                setToolbar(toolbar);

                                locationRequestDelegate = new LocationPermissionRequester(this);

                                View scanningView = findViewById(R.id.scanningProgress);
                                scanningView.getClass();
                                scanningProgress = scanningView;
                                // Hidden until onResume actually starts a scan.
                                scanningView.setVisibility(View.GONE);

                                Intent startIntent = getIntent();
                                // Defaults to allowlist mode when the extra is absent.
                                boolean denylistMode = startIntent.getBooleanExtra("com.cylenex.denylistMode", false);

                                if (denylistMode) {
                                    setTitle(R.string.title_ssid_blacklist);
                                } else {
                                    setTitle(R.string.title_ssid_whitelist);
                                    // Only allowlist mode gets the "any" entry; in denylist mode
                                    // anyWifiEntry stays null, so doSelect always reports
                                    // individual SSIDs.
                                    anyWifiEntry = new WifiEntry();
                                }

                                WifiEntry anyEntry = anyWifiEntry;
                                if (anyEntry != null) {
                                    // The "any" entry goes in first, so the SSID matching over
                                    // wifiEntries below also sees it.
                                    wifiEntries.add(anyEntry);
                                }

                                String[] preSelected = getIntent()
                                        .getStringArrayExtra("com.cylenex.selectedWifis");

                                // A null extra leaves every flag at its default, and an empty
                                // array selects "any". A non-empty array clears "any" and adds
                                // each SSID as a selected entry, so {"Home","Office"} adds two
                                // ticked rows.
                                if (preSelected != null) {
                                    if (preSelected.length == 0) {
                                        WifiEntry anyToSelect = anyWifiEntry;
                                        if (anyToSelect != null) {
                                            anyToSelect.selected = true;
                                        }
                                    } else {
                                        WifiEntry anyToClear = anyWifiEntry;
                                        if (anyToClear != null) {
                                            anyToClear.selected = false;
                                        }

                                        int idx = 0;
                                        while (idx < preSelected.length) {
                                            int nextIdx = idx + 1;

                                            String ssid;
                                            try {
                                                ssid = preSelected[idx];
                                            } catch (ArrayIndexOutOfBoundsException e) {
                                                Failures.noSuchElement(e.getMessage());
                                                return;
                                            }

                                            WifiEntry newEntry = new WifiEntry();
                                            newEntry.ssid = ssid;
                                            newEntry.selected = true;
                                            wifiEntries.add(newEntry);

                                            idx = nextIdx;
                                        }
                                    }
                                }

                                Object wifiService = getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                wifiService.getClass();
                                WifiManager wifiManager = (WifiManager) wifiService;

                                // getConfiguredNetworks() may return null, in which case no saved
                                // networks are added.
                                List configs = wifiManager.getConfiguredNetworks();
                                if (configs != null) {
                                    outer:
                                    for (Object item : configs) {
                                        WifiConfiguration config = (WifiConfiguration) item;

                                        WifiEntry savedEntry = new WifiEntry();
                                        String ssid = config.SSID;
                                        // A null SSID becomes "" and is then skipped by the
                                        // emptiness check below.
                                        String ssidStr = "";
                                        if (ssid != null) {
                                            ssidStr = ssid;
                                        }
                                        savedEntry.ssid = ssidStr;
                                        savedEntry.saved = true;

                                        String ssidVal = savedEntry.ssid;
                                        ssidVal.getClass();
                                        // Configured SSIDs of plain names come wrapped in double
                                        // quotes; the quotes are stripped, so "\"Home\"" becomes
                                        // "Home", while an unquoted value is kept as is.
                                        if (StringsKt.startsWith(ssidVal, "\"", false)) {
                                            if (ssidVal.endsWith("\"")) {
                                                int endIdx = ssidVal.length();
                                                String trimmed = ssidVal.substring(1, endIdx - 1);
                                                savedEntry.ssid = trimmed;
                                            }
                                        }

                                        String finalSsid = savedEntry.ssid;
                                        if (!TextUtils.isEmpty(finalSsid)) {
                                            // Skips the placeholder SSID that Android reports when
                                            // the real name isn't available.
                                            if (!Checks.areEqual(finalSsid, "<unknown ssid>")) {
                                                // A saved network whose SSID is already listed, for
                                                // example one pre-selected from the intent, is
                                                // skipped, so the existing entry keeps its selection
                                                // but isn't marked saved.
                                                Iterator iter = wifiEntries.iterator();
                                                iter.getClass();
                                                while (iter.hasNext()) {
                                                    Object existing = iter.next();
                                                    WifiEntry existingEntry = (WifiEntry) existing;
                                                    if (TextUtils.equals(existingEntry.ssid, savedEntry.ssid)) {
                                                        continue outer;
                                                    }
                                                }
                                                wifiEntries.add(savedEntry);
                                            }
                                        }
                                    }
                                }

                                Object connectivityService = getSystemService(Context.CONNECTIVITY_SERVICE);
                                connectivityService.getClass();
                                ConnectivityManager connManager = (ConnectivityManager) connectivityService;

                                NetworkInfo activeNet = null;
                                // A NullPointerException from getActiveNetworkInfo() is logged and
                                // handled as no active network.
                                try {
                                    activeNet = connManager.getActiveNetworkInfo();
                                } catch (NullPointerException e) {
                                    Logger.error("Unexpected exception", e);
                                }

                                // The connected SSID is only looked up when the active network is
                                // Wi-Fi.
                                if (activeNet != null && activeNet.getType() == ConnectivityManager.TYPE_WIFI) {
                                    String connectedSsid = wifiManager.getConnectionInfo().getSSID();
                                    if (connectedSsid != null) {
                                        // Uses the same quote stripping and placeholder filtering
                                        // as for configured networks.
                                        if (StringsKt.startsWith(connectedSsid, "\"", false) && connectedSsid.endsWith("\"")) {
                                            connectedSsid = connectedSsid.substring(1, connectedSsid.length() - 1);
                                        }

                                        if (!TextUtils.isEmpty(connectedSsid) && !connectedSsid.equals("<unknown ssid>")) {
                                            boolean found = false;
                                            Iterator iter = wifiEntries.iterator();
                                            iter.getClass();
                                            // Every entry with a matching SSID is flagged
                                            // connected, not just the first one.
                                            while (iter.hasNext()) {
                                                Object item = iter.next();
                                                WifiEntry entry = (WifiEntry) item;
                                                if (TextUtils.equals(entry.ssid, connectedSsid)) {
                                                    entry.connected = true;
                                                    found = true;
                                                }
                                            }

                                            // A connected network found neither in the intent nor
                                            // in the configured list is added with only the
                                            // connected flag set.
                                            if (!found) {
                                                WifiEntry connEntry = new WifiEntry();
                                                connEntry.ssid = connectedSsid;
                                                connEntry.connected = true;
                                                wifiEntries.add(connEntry);
                                            }
                                        }
                                    }
                                }

                                // Sorting uses WifiEntry's own ordering, so the position of the
                                // "any" entry and of connected networks depends on that
                                // comparison.
                                Collections.sort(wifiEntries);

                                WifiListAdapter wifiAdapter = new WifiListAdapter(this, wifiEntries);
                                this.wifiAdapter = wifiAdapter;
                                wifiList.setAdapter(wifiAdapter);
                                wifiList.setItemsCanFocus(true);

                                wifiList.setOnItemClickListener(new WifiItemClickListener(this, 2));

                                // The receiver is created here but only registered while the
                                // activity is started.
                                scanResultsReceiver = new ScanResultsReceiver(this, 2);

                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing; id holds the resource of the failed
        // lookup, which is turned into its resource name for the message.
        Failures.nullPointer("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The delegate is set in onCreate only when all required views were found.
        LocationPermissionRequester requester = locationRequestDelegate;
        if (requester == null) {
            Checks.throwUninitialized("locationRequestDelegate");
            throw null;
        }

        // When requestIfNeeded() returns false, a scan is started and the progress indicator is
        // shown; when it returns true, nothing is started here.
        if (!requester.requestIfNeeded()) {
            Object wifiService = getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiService.getClass();
            ((WifiManager) wifiService).startScan();
            View progress = scanningProgress;
            if (progress == null) {
                Checks.throwUninitialized("scanningProgress");
                throw null;
            }
            progress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Registering in onStart and unregistering in onStop keeps scan results limited to the
        // visible activity; the pair must stay balanced, since unregisterReceiver throws for a
        // receiver that isn't registered.
        registerReceiver(scanResultsReceiver, filter);
    }

    @Override
    public final void onStop() {
        // The receiver is unregistered before super.onStop(), mirroring its registration after
        // super.onStart().
        unregisterReceiver(scanResultsReceiver);
        super.onStop();
    }
}
