package app.dropbox;

import android.content.Intent;
import android.view.View;

import com.cylenex.autosync.folderpair.FolderPairEditActivity;

/** The main screen's add button: opens the folder-pair editor for a new pair. */
public final class ButtonClickListener implements View.OnClickListener {
    public ButtonClickListener(int kind) {
    }

    @Override
    public void onClick(View v) {
        v.getContext().startActivity(new Intent(v.getContext(), FolderPairEditActivity.class));
    }
}
