package app.dropbox;

import android.content.Intent;
import android.view.View;

/** The main screen's add button: opens the folder-pair editor for a new pair. */
public final class ButtonClickListener implements View.OnClickListener {
    /** The editor screen (named, as it may come into the build after this class). */
    static final String EDITOR = "com.cylenex.autosync.folderpair.FolderPairEditActivity";

    public ButtonClickListener(int kind) {
    }

    @Override
    public void onClick(View v) {
        v.getContext().startActivity(new Intent().setClassName(v.getContext(), EDITOR));
    }
}
