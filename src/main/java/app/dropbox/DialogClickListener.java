/*
 * Handles the folder-pair editor's confirmation dialogs. The owner's type depends on the kind:
 * kind 1 expects the edit activity, and every other kind expects a fragment.
 */
package app.dropbox;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.cylenex.autosync.folderpair.FolderPairEditActivity;
import com.cylenex.autosync.sync.FolderPair;
import com.cylenex.autosync.sync.FolderPairRegistry;

import java.util.ArrayList;

/** Dialog buttons of the folder-pair editor: 1 removes the pair and closes the editor, 2 discards the edits and closes it. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Cast by kind in onClick; a mismatched owner throws ClassCastException.
     */
    public final Object owner;
    public final int kind;

    public DialogClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 1) {
            FolderPairEditActivity activity = (FolderPairEditActivity) owner;
            // Removal matches by id, so all pairs with that id go. If none match, the list is
            // written back unchanged.
            long id = activity.viewModel.getFolderPair().id();
            ArrayList<FolderPair> pairs = FolderPairRegistry.getFolderPairs();
            pairs.removeIf(pair -> pair.id() == id);
            // The shrunken list is stored before the activity finishes, so the removal does not
            // depend on the screen still existing.
            FolderPairRegistry.setAll(pairs);
            activity.finish();
        } else {
            ((Fragment) owner).requireActivity().finish();
        }
    }
}
