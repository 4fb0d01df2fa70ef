package app.dropbox;

import android.content.DialogInterface;

import com.cylenex.autosync.dirchooser.AbstractDirChooser;

/** Buttons of the "folder does not exist, create it?" question: 0 creates it, 1 goes back to the root. */
public final class FolderPromptClickListener implements DialogInterface.OnClickListener {
    public final AbstractDirChooser chooser;
    public final int kind;

    public FolderPromptClickListener(AbstractDirChooser chooser, int kind) {
        this.chooser = chooser;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            chooser.createSubfolder(null);
        } else {
            chooser.getViewModel().currentDir = chooser.getRootDir();
            chooser.refreshListing(chooser.getViewModel().currentDir);
        }
    }
}
