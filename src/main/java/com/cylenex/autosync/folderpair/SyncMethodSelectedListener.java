package com.cylenex.autosync.folderpair;

import android.view.View;
import android.widget.AdapterView;

import com.cylenex.autosync.sync.SyncMethod;

/** Shows the options that fit the chosen sync method (wait before delete, size limits per direction). */
public final class SyncMethodSelectedListener implements AdapterView.OnItemSelectedListener {
    public final FolderPairEditActivity activity;

    public SyncMethodSelectedListener(FolderPairEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.updateDeleteOptions(SyncMethod.Companion.fromDisplayIndex(position, activity.viewModel.unwriteableFolder));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }
}
