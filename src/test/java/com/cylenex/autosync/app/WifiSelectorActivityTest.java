/*
 * Tests the Wi-Fi selector screen, started with "Home" already chosen, through its add dialog and
 * its select action. The add helper opens the dialog, types an SSID, presses OK and idles the main
 * looper so the result shows. A blank SSID leaves the dialog open and the list unchanged. An SSID
 * already in the list adds no second entry. The result returned holds the chosen SSIDs in order.
 */
package com.cylenex.autosync.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.cylenex.dropsync.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WifiSelectorActivityTest {
    /** Types the SSID into the add dialog and presses its OK button; returns the dialog. */
    private static AlertDialog add(WifiSelectorActivity activity, String ssid) {
        // Idling after the call lets the dialog show, so getLatestDialog returns this dialog and
        // not an older one.
        activity.doAddWifi(null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputText)).setText(ssid);
        // The looper is idled after the press, so the dialog's handling has run before the caller
        // checks isShowing or the list.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void refusesAnEmptySsidAndReturnsTheChosenOnes() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WifiSelectorActivity.class)
            .putExtra("com.cylenex.selectedWifis", new String[] {"Home"});
        try (ActivityController<WifiSelectorActivity> controller =
                 Robolectric.buildActivity(WifiSelectorActivity.class, start).setup()) {
            WifiSelectorActivity activity = controller.get();
            int listed = activity.wifiEntries.size();
            // An SSID of only spaces counts as empty: the dialog stays showing and no entry is
            // added.
            assertTrue(add(activity, "  ").isShowing());
            assertEquals(listed, activity.wifiEntries.size());
            add(activity, "Office");
            add(activity, "Home");
            // Adding Office and then Home grows the list by one, so the second of the two added no
            // entry.
            assertEquals(listed + 1, activity.wifiEntries.size());
            activity.doSelect(null);
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // The result keeps Home, which was chosen at start, ahead of the newly added Office.
            assertArrayEquals(new String[] {"Home", "Office"},
                shadowOf(activity).getResultIntent().getStringArrayExtra("com.cylenex.selectedWifis"));
        }
    }
}
