/*
 * Inflates the folder-pair editor layout, then fills each public field by reflection. Each field's
 * name is resolved as a view id in the package of the imported R class, and the view found there
 * is stored in the field. Renaming a field or a view id breaks this match without any compile
 * error and leaves that field null. setFolderPair and setIconColor then dereference the bound
 * fields, so they need inflate to have run first.
 */
package app.dropbox;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.cylenex.autosync.sync.FolderPair;
import com.cylenex.dropsync.R;

import java.lang.reflect.Field;

/**
 * The views of folder_pair_edit_activity, each field filled from the view whose id has the
 * field's name, and the pair's values that the form shows but the editor itself does not load.
 */
public final class FolderPairEditBinding {
    public View root;
    public MaterialToolbar toolbar;
    public TextInputLayout localFolderLayout, remoteFolderLayout;
    public EditText localFolderEdit, remoteFolderEdit, includePatternEdit, excludePatternEdit, waitDaysInput;
    public TextView userGuideLink, defaultOptionsMessage, wifiSummary, waitDaysUnitLabel;
    public Spinner syncMethodSpinner, waitDaysSpinner, sizeLimitSpinner, uploadSizeSpinner, downloadSizeSpinner,
        sharedSizeSpinner, batterySpinner, networkTypeSpinner;
    public CompoundButton syncEnabledCheck, subfoldersCheck, hiddenFilesCheck, lowBatteryCheck, deletePermanentlyCheck,
        uploadOnlyCheck, waitBeforeDeleteCheck, filterCheck, autoSyncCheck, bothDirectionsCheck, wifiSelectionCheck,
        wifiOnlyCheck, notifyCheck, advancedSwitch;
    public Button configureButton;
    public View advancedGroupA, advancedGroupB, advancedGroupC, unsupportedOptionsGroup, notifyGroup,
        waitDaysSpinnerGroup, waitDaysInputGroup, unwriteableWarning, duplicateWarning, uploadGroupA, uploadGroupB,
        downloadGroupA, downloadGroupB, uploadUnsharedGroupA, uploadUnsharedGroupB, downloadUnsharedGroup,
        downloadSharedGroup;

    /** Inflates the layout and looks up every view field by its name. */
    public static FolderPairEditBinding inflate(LayoutInflater inflater) {
        FolderPairEditBinding binding = new FolderPairEditBinding();
        // With no parent, the layout_ attributes of the layout's top view are not applied, and the
        // caller must attach root itself.
        binding.root = inflater.inflate(R.layout.folder_pair_edit_activity, null, false);
        try {
            // getFields lists every public field, root included, so each one goes through the same
            // name lookup.
            for (Field field : FolderPairEditBinding.class.getFields()) {
                // Example: the field toolbar is looked up as an id named "toolbar". getIdentifier
                // returns 0 when no such id exists.
                int id = binding.root.getResources().getIdentifier(field.getName(), "id", R.class.getPackage().getName());
                // On 0 the field keeps its old value, which is null for a fresh binding. A view
                // whose class doesn't fit the field's type makes field.set throw
                // IllegalArgumentException, and that exception is not caught here.
                if (id != 0) field.set(binding, binding.root.findViewById(id));
            }
        } catch (IllegalAccessException e) {
            // Public fields are accessible, so this checked exception is only rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return binding;
    }

    public View getRoot() {
        return root;
    }

    /** Shows the pair's folders, switches and patterns. */
    public void setFolderPair(FolderPair pair) {
        // Each field used here must have been bound by inflate; a field left null throws
        // NullPointerException on the first call.
        localFolderEdit.setText(pair.localPath());
        remoteFolderEdit.setText(pair.remotePath());
        syncEnabledCheck.setChecked(pair.isSyncEnabled());
        subfoldersCheck.setChecked(pair.isSyncSubfolders());
        hiddenFilesCheck.setChecked(pair.isSyncHidden());
        lowBatteryCheck.setChecked(pair.isSyncOnLowBattery());
        deletePermanentlyCheck.setChecked(pair.isDeletePermanently());
        uploadOnlyCheck.setChecked(pair.isUploadOnly());
        includePatternEdit.setText(pair.includePattern());
        excludePatternEdit.setText(pair.excludePattern());
    }

    /** Tints the start icons of the two folder fields. */
    public void setIconColor(int color) {
        // 0 means no color, so the current tint is kept. A fully transparent black is also 0 and
        // can't be applied this way.
        if (color == 0) return;
        TextViewCompat.setCompoundDrawableTintList(localFolderEdit, ColorStateList.valueOf(color));
        TextViewCompat.setCompoundDrawableTintList(remoteFolderEdit, ColorStateList.valueOf(color));
    }
}
