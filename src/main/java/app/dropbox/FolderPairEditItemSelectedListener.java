package app.dropbox;

import android.view.View;
import android.widget.AdapterView;

import com.cylenex.autosync.folderpair.FolderPairEditActivity;

/**
 * Spinners of the folder-pair editor: 0 the wait-days spinner, whose last item ("more") opens the
 * free days field; 1 the network type, which shows or hides the Wi-Fi options.
 */
public final class FolderPairEditItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final FolderPairEditActivity activity;
    public final int kind;

    public FolderPairEditItemSelectedListener(FolderPairEditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (kind == 1) {
            activity.updateSectionVisibility();
        } else if (position == parent.getCount() - 1) {
            activity.binding.waitDaysSpinnerGroup.setVisibility(View.GONE);
            activity.binding.waitDaysInputGroup.setVisibility(View.VISIBLE);
            activity.binding.waitDaysUnitLabel.setVisibility(View.VISIBLE);
            activity.binding.waitDaysInput.setText(String.valueOf(parent.getCount()));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }
}
