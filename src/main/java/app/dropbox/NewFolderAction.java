package app.dropbox;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cylenex.autosync.dirchooser.AbstractDirChooser;

/**
 * Confirm handler of the new-folder dialog: refuses an empty name, one with characters that
 * folder names cannot hold, or one already listed; otherwise closes the dialog and creates it.
 */
public final class NewFolderAction implements View.OnClickListener {
    public final EditText input;
    public final TextView errorText;
    public final AlertDialog dialog;
    public final AbstractDirChooser chooser;
    public final int kind;

    public NewFolderAction(EditText input, TextView errorText, AlertDialog dialog, AbstractDirChooser chooser, int kind) {
        this.input = input;
        this.errorText = errorText;
        this.dialog = dialog;
        this.chooser = chooser;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        String name = String.valueOf(input.getText()).trim();
        boolean valid = !name.isEmpty() && !name.equals(".") && !name.equals("..")
            && !name.matches(".*[/\\\\:*?\"<>|].*");
        for (int i = 0; valid && chooser.dirListingAdapter != null && i < chooser.dirListingAdapter.getCount(); i++) {
            valid = !name.equalsIgnoreCase(String.valueOf(chooser.dirListingAdapter.getItem(i)));
        }
        if (!valid) {
            errorText.setVisibility(View.VISIBLE);
            return;
        }
        dialog.dismiss();
        chooser.createSubfolder(name);
    }
}
