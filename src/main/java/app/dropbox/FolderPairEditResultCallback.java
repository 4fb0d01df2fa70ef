package app.dropbox;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.cylenex.autosync.folderpair.FolderPairEditActivity;
import com.cylenex.autosync.sync.FolderPair;
import com.cylenex.autosync.sync.SyncMethod;

/**
 * Results that come back to the folder-pair editor: 0 the chosen Wi-Fi networks, 1 the local
 * folder, 2 the remote folder and its account. The form is copied into the pair first, so the
 * reload keeps the user's unsaved edits.
 */
public final class FolderPairEditResultCallback implements ActivityResultCallback<ActivityResult> {
    public final FolderPairEditActivity activity;
    public final int kind;

    public FolderPairEditResultCallback(FolderPairEditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() != Activity.RESULT_OK || data == null) return;
        activity.saveFormToViewModel();
        FolderPair pair = activity.viewModel.getFolderPair();
        if (kind == 0) {
            String[] ssids = data.getStringArrayExtra("com.cylenex.selectedWifis");
            pair.setWifiSsids(ssids != null ? ssids : new String[0]);
            activity.loadFormFromViewModel();
        } else if (kind == 1) {
            SyncMethod method = pair.syncMethod();
            pair.setLocalPath(data.getStringExtra("selectedDir"));
            activity.binding.setFolderPair(pair);
            activity.updateSyncMethodSpinner(method);
        } else {
            pair.setRemotePath(data.getStringExtra("selectedDir"));
            pair.setAccountId(data.getStringExtra("currentAccountId"));
            activity.viewModel.remoteFolderExists = true;
            activity.binding.setFolderPair(pair);
        }
    }
}
