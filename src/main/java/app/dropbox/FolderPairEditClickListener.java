/*
 * Reads the editor's current pair from the view model on each click, then either toggles a section
 * or launches a chooser through one of the activity's result launchers. The chosen folder comes
 * back through those launchers' callbacks, not through this listener.
 */
package app.dropbox;

import android.content.Intent;
import android.view.View;

import com.cylenex.autosync.dirchooser.LocalDirChooser;
import com.cylenex.autosync.dirchooser.RemoteDirChooser;
import com.cylenex.autosync.folderpair.FolderPairEditActivity;
import com.cylenex.autosync.sync.FolderPair;

/**
 * Clicks in the folder-pair editor: 0 shows or hides the filter patterns, 1 opens the Wi-Fi list
 * when its box gets checked, 2 opens the local folder chooser, 3 the remote one.
 */
public final class FolderPairEditClickListener implements View.OnClickListener {
    public final FolderPairEditActivity activity;
    public final int kind;

    public FolderPairEditClickListener(FolderPairEditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        FolderPair pair = activity.viewModel.getFolderPair();
        switch (kind) {
            case 0:
                // The current visibility of advancedGroupA alone decides the toggle: visible hides
                // the section, anything else shows it.
                activity.setAdvancedVisible(activity.binding.advancedGroupA.getVisibility() != View.VISIBLE);
                break;
            case 1:
                // A click that leaves the box unchecked opens nothing.
                if (activity.binding.wifiSelectionCheck.isChecked()) activity.openWifiSelector();
                break;
            case 2:
                // The local chooser starts from the field's current text, trimmed, so unsaved
                // typing is honored.
                activity.localFolderSelector.launch(new Intent(activity, LocalDirChooser.class)
                    .putExtra("currentDir", String.valueOf(activity.binding.localFolderEdit.getText()).trim()));
                break;
            // Kind 3 and any other kind land here. The remote chooser gets the pair's stored path
            // and account rather than the field text, plus whether the remote folder is known to
            // exist.
            default:
                activity.remoteFolderSelector.launch(new Intent(activity, RemoteDirChooser.class)
                    .putExtra("currentDir", pair.remotePath())
                    .putExtra("currentAccountId", pair.getRemoteAccountId())
                    .putExtra("currentDirExist", activity.viewModel.remoteFolderExists));
        }
    }
}
