package app.dropbox;

import android.content.Intent;
import android.view.View;

import com.cylenex.autosync.folderpair.FolderPairEditActivity;
import com.cylenex.autosync.settings.SettingsActivity;

/** Links in the folder-pair editor's texts: 0 opens the settings with the default sync options, 1 the Wi-Fi list. */
public final class FolderPairEditLinkListener implements View.OnClickListener {
    public final FolderPairEditActivity activity;
    public final int kind;

    public FolderPairEditLinkListener(FolderPairEditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            activity.openWifiSelector();
        } else {
            activity.startActivity(new Intent(activity, SettingsActivity.class));
        }
    }
}
