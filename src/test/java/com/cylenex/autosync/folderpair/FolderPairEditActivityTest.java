/*
 * Exercises the folder-pair editor in three ways. A new pair is filled in through the folder
 * choosers and form widgets and saved, a save with blank folders is refused, and a pair opened
 * from the FolderPairsFragment list is refused once cleared and then removed. choose answers the
 * activity most recently started for a result, so each click on a folder field must come right
 * before its choose call. Saved pairs are read back from FolderPairRegistry rather than from the
 * screen.
 */
package com.cylenex.autosync.folderpair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.cylenex.autosync.sync.FolderPair;
import com.cylenex.autosync.sync.FolderPairRegistry;
import com.cylenex.autosync.sync.SyncMethod;
import com.cylenex.dropsync.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FolderPairEditActivityTest {
    /** Answers the chooser the click opened with the given folder. */
    private static void choose(FolderPairEditActivity activity, String dir) {
        ShadowActivity shadow = shadowOf(activity);
        // Takes the last activity started for a result, which is the chooser the preceding click
        // opened.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        // Delivers RESULT_OK with the selectedDir extra, the same extra the choosers return.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("selectedDir", dir));
        // Idling lets the editor handle the result before the test reads the form.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newPairIsSavedWithTheFormFields() {
        // A folder under the app's files directory is writable, so the editor shows no warning and
        // offers the full list of sync methods.
        File local = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "Camera");
        assertTrue(local.mkdirs());
        try (ActivityController<FolderPairEditActivity> controller =
                 Robolectric.buildActivity(FolderPairEditActivity.class).setup()) {
            FolderPairEditActivity activity = controller.get();
            activity.binding.localFolderLayout.performClick();
            choose(activity, local.getPath());
            assertEquals("a writable folder gets no warning", View.GONE, activity.binding.unwriteableWarning.getVisibility());
            // A writable local folder gets seven sync methods. The unwritable folder in the last
            // test gets only two.
            assertEquals(7, activity.binding.syncMethodSpinner.getCount());
            activity.binding.remoteFolderEdit.performClick();
            choose(activity, "/Photos");

            // Selecting by ordinal assumes the seven entries follow SyncMethod's order. The idle
            // lets the spinner's selection listener run before the dependent delete options are
            // set.
            activity.binding.syncMethodSpinner.setSelection(SyncMethod.UPLOAD_THEN_DELETE.ordinal());
            shadowOf(Looper.getMainLooper()).idle();
            activity.binding.waitBeforeDeleteCheck.setChecked(true);
            // Spinner position 2 is saved as three days, which the assert below checks as
            // TimeUnit.DAYS.toMillis(3).
            activity.binding.waitDaysSpinner.setSelection(2);
            activity.binding.subfoldersCheck.setChecked(false);
            activity.binding.filterCheck.setChecked(true);
            // The spaces around the pattern are not kept, so the pair stores "*.jpg".
            activity.binding.includePatternEdit.setText(" *.jpg ");
            shadowOf(activity).clickMenuItem(R.id.folderPairSave);

            // The editor finishes with result code 101 and puts the saved pair's key into the
            // folderPair extra, checked just below.
            assertEquals(101, shadowOf(activity).getResultCode());
            List<FolderPair> pairs = FolderPairRegistry.getFolderPairs();
            assertEquals(1, pairs.size());
            FolderPair pair = pairs.get(0);
            assertEquals(shadowOf(activity).getResultIntent().getStringExtra("folderPair"), pair.key());
            assertEquals(local.getPath(), pair.localPath());
            assertEquals("/Photos", pair.remotePath());
            assertEquals(SyncMethod.UPLOAD_THEN_DELETE, pair.syncMethod());
            assertEquals(TimeUnit.DAYS.toMillis(3), pair.waitBeforeDeleteMillis());
            assertFalse(pair.isSyncSubfolders());
            assertEquals("*.jpg", pair.includePattern());
        }
    }

    @Test
    public void blankFoldersAreRefusedAndNothingIsStored() {
        try (ActivityController<FolderPairEditActivity> controller =
                 Robolectric.buildActivity(FolderPairEditActivity.class).setup()) {
            FolderPairEditActivity activity = controller.get();
            // Nothing has been chosen, so saving must leave the editor open, put the blank-field
            // error on the local folder layout and store nothing.
            shadowOf(activity).clickMenuItem(R.id.folderPairSave);
            assertFalse(activity.isFinishing());
            assertEquals(activity.getString(R.string.message_field_cannot_be_blank),
                String.valueOf(activity.binding.localFolderLayout.getError()));
            assertTrue(FolderPairRegistry.getFolderPairs().isEmpty());
        }
    }

    @Test
    public void listedPairOpensInTheEditorAndIsRemovedThere() {
        FolderPair pair = new FolderPair();
        // This path is never created, so it cannot be written and the editor shows the warning
        // checked below.
        pair.setLocalPath("/sdcard/DCIM");
        pair.setRemotePath("/Camera");
        FolderPairRegistry.updateFolderPairs(Collections.singletonList(pair));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FolderPairsFragment fragment = new FolderPairsFragment();
        // commitNow creates the fragment's view at once, so requireView does not fail.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.requireView().findViewById(R.id.folderPairList);
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        // A row shows the local and remote paths joined by two spaces, ⇄ and two spaces.
        assertEquals("/sdcard/DCIM  ⇄  /Camera", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        list.performItemClick(row, 0, 0);

        // The item click starts the editor for that pair; its intent is reused so the editor below
        // loads the same pair.
        Intent open = shadowOf(host).getNextStartedActivity();
        try (ActivityController<FolderPairEditActivity> controller =
                 Robolectric.buildActivity(FolderPairEditActivity.class, open).setup()) {
            FolderPairEditActivity activity = controller.get();
            assertEquals("/sdcard/DCIM", activity.binding.localFolderEdit.getText().toString());
            assertEquals("a folder that can't be written is warned of", View.VISIBLE,
                activity.binding.unwriteableWarning.getVisibility());
            // With an unwritable local folder only the upload methods remain, two entries instead
            // of seven.
            assertEquals("only the upload methods", 2, activity.binding.syncMethodSpinner.getCount());

            activity.binding.localFolderEdit.setText("");
            shadowOf(activity).clickMenuItem(R.id.folderPairSave);
            assertFalse("a cleared path is refused", activity.isFinishing());
            // The refused save leaves the stored pair's local path as it was.
            assertEquals("/sdcard/DCIM", FolderPairRegistry.getFolderPairs().get(0).localPath());
            // Remove asks for confirmation first. Only the positive button deletes the pair and
            // finishes the editor, once the looper is idled.
            shadowOf(activity).clickMenuItem(R.id.folderPairRemove);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
            assertTrue(FolderPairRegistry.getFolderPairs().isEmpty());
        }
    }
}
