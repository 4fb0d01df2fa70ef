/*
 * Draws the sync state as text in a single padded TextView. While started, the fragment listens to
 * SyncProgress through onProgress; show rebuilds the whole text on each call, and MainActivity can
 * force a redraw through refresh. statusText is null whenever no view exists, and every redraw
 * checks for that.
 */
package com.cylenex.autosync.status;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.cylenex.autosync.app.MainActivity;
import com.cylenex.dropsync.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import app.dropbox.MainMenuProvider;
import app.dropbox.SyncProgress;

/** The main screen's first page: whether a sync runs, what it does, and its last error. */
public class StatusFragment extends Fragment {
    /** The main screen's sync and cancel buttons (set by MainActivity). */
    public ExtendedFloatingActionButton fabSync;
    public ExtendedFloatingActionButton fabCancelSync;
    private TextView statusText;
    /**
     * Kept in a field so removeListener gets the same object addListener was given; a new method
     * reference would be a different object and stay registered.
     */
    private final Runnable onProgress = this::show;

    /** Shows the current sync state on the activity's status page, if its view exists. */
    public static void refresh(MainActivity activity) {
        StatusFragment fragment = activity.getStatusFragment();
        // The page's view may not exist yet or may be gone, in which case there is nothing to draw
        // into.
        if (fragment.statusText != null) {
            fragment.show();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        statusText = new TextView(inflater.getContext());
        // 16 dp in pixels, e.g. 32 px at density 2.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        statusText.setPadding(pad, pad, pad, pad);
        return statusText;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle state) {
        requireActivity().addMenuProvider(new MainMenuProvider(), getViewLifecycleOwner(), Lifecycle.State.RESUMED);
        // Draws once as soon as the view exists, before any progress event arrives.
        show();
    }

    @Override
    public void onStart() {
        super.onStart();
        SyncProgress.getInstance().addListener(onProgress);
        // Redraws to catch changes made while the page was stopped and not listening.
        show();
    }

    @Override
    public void onStop() {
        SyncProgress.getInstance().removeListener(onProgress);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Cleared so show and refresh stop drawing once the view is gone, and the old TextView is
        // not held.
        statusText = null;
        super.onDestroyView();
    }

    /** Writes the sync state into the page. */
    private void show() {
        if (statusText == null) {
            return;
        }
        SyncProgress progress = SyncProgress.getInstance();
        StringBuilder text = new StringBuilder(getString(progress.isSyncing() ? R.string.label_syncing : R.string.label_idle));
        // A start time above 0 means a sync has run at some point; before that the last-sync line
        // and the counts are left out.
        if (progress.syncStartedAt > 0) {
            text.append('\n').append(getString(R.string.label_last_sync,
                    DateUtils.formatDateTime(requireContext(), progress.syncStartedAt,
                            DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME)));
            text.append('\n').append(getString(R.string.label_sync_counts, progress.uploadedFileCount,
                    progress.downloadedFileCount, progress.deletedLocalFileCount, progress.deletedRemoteFileCount));
        }
        // Each of these lines is added only when it is not null.
        for (String line : new String[] {progress.contributorDescription, progress.lowLevelMessage,
                progress.fileInFocus, progress.lastError}) {
            if (line != null) {
                text.append('\n').append(line);
            }
        }
        statusText.setText(text);
    }
}
