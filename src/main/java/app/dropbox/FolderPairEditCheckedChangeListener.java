/*
 * One listener class serves several check boxes of the folder-pair editor. It picks its action by
 * the kind given at construction and reads or changes the activity's binding and view model
 * directly. Each event only changes what the screen shows or which delete options are offered;
 * none writes into the folder pair.
 */
package app.dropbox;

import android.view.View;
import android.widget.CompoundButton;

import com.cylenex.autosync.folderpair.FolderPairEditActivity;
import com.cylenex.autosync.sync.SyncMethod;

/**
 * Check boxes of the folder-pair editor: 0 filter (shows the configure button), 2 same limit in
 * both directions (size groups), 6 wait before delete (the days fields), 1/3/4/5 the custom
 * option sections; 7 and 8 need no change on screen.
 */
public final class FolderPairEditCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final FolderPairEditActivity activity;
    public final int kind;

    public FolderPairEditCheckedChangeListener(FolderPairEditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (kind) {
            case 0:
                activity.binding.configureButton.setVisibility(checked ? View.VISIBLE : View.GONE);
                // Unchecking also collapses what the configure button toggles, so that section
                // isn't left open after its button is gone.
                if (!checked) activity.setAdvancedVisible(false);
                break;
            case 1: case 3: case 4: case 5:
                activity.updateSectionVisibility();
                break;
            case 2:
                // Ignores checked. The delete options are rebuilt from the sync method at the
                // spinner's current display position, together with whether the local folder is
                // unwriteable.
                activity.updateDeleteOptions(SyncMethod.Companion.fromDisplayIndex(
                    activity.binding.syncMethodSpinner.getSelectedItemPosition(), activity.viewModel.unwriteableFolder));
                break;
            case 6:
                // The days input and its unit label show only when the box is checked and the
                // spinner stands at position 7. Unchecking hides all three groups.
                boolean more = activity.binding.waitDaysSpinner.getSelectedItemPosition() == 7;
                activity.binding.waitDaysSpinnerGroup.setVisibility(checked ? View.VISIBLE : View.GONE);
                activity.binding.waitDaysInputGroup.setVisibility(checked && more ? View.VISIBLE : View.GONE);
                activity.binding.waitDaysUnitLabel.setVisibility(checked && more ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }
}
