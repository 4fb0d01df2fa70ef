/*
 * Shows the sync history as one block of plain text in a single TextView rather than a list of
 * rows. onStart registers onChange with SyncProgress and draws at once, each progress change then
 * redraws through show, and onStop removes the listener. show reads up to 200 events from
 * SyncEventDb and turns each into one line, with label mapping its numeric code to a string
 * resource. The view exists only between onCreateView and onDestroyView, so show and focus check
 * it for null first.
 */
package com.cylenex.autosync.syncevent;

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

import com.cylenex.dropsync.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.List;

import app.dropbox.MainMenuProvider;
import app.dropbox.SyncProgress;

/** The main screen's sync history page: the events of {@link SyncEventDb}, newest first. */
public class SyncEventFragment extends Fragment {
    /** The main screen's sync and cancel buttons (set by MainActivity). */
    public ExtendedFloatingActionButton fabSync;
    public ExtendedFloatingActionButton fabCancelSync;
    /** Whether this page is the one shown (new events then count as seen). */
    public boolean tabVisible;
    private TextView listView;
    /**
     * Kept in a field so that onStop passes the very same Runnable object that onStart added; a
     * new method reference on each call would be a different object.
     */
    private final Runnable onChange = this::show;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        listView = new TextView(inflater.getContext());
        // Converts 16 dp to pixels, truncated by the cast; at density 2.0 this gives 32 px on
        // every side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        listView.setPadding(pad, pad, pad, pad);
        // Placeholder text until the first show call replaces it.
        listView.setText(R.string.message_no_sync_events);
        return listView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle state) {
        // Bound to the view lifecycle at RESUMED, so the menu items are added while the page is
        // resumed and taken away again with its view.
        requireActivity().addMenuProvider(new MainMenuProvider(), getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is added before the first draw, so a change that arrives between the two
        // still causes a redraw.
        SyncProgress.getInstance().addListener(onChange);
        show();
    }

    @Override
    public void onStop() {
        SyncProgress.getInstance().removeListener(onChange);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Cleared so that show and focus become no-ops once the view is gone.
        listView = null;
        super.onDestroyView();
    }

    /** Writes the newest events into the page, one per line: time, what happened, file, message. */
    private void show() {
        if (listView == null) {
            return;
        }
        // At most the 200 newest events are read; older ones are not shown.
        List<SyncEventDb.Event> events = SyncEventDb.get().list(200);
        if (events.isEmpty()) {
            listView.setText(R.string.message_no_sync_events);
            return;
        }
        StringBuilder text = new StringBuilder();
        for (SyncEventDb.Event e : events) {
            // A newline goes only between lines, so the text never ends with an empty line.
            if (text.length() > 0) {
                text.append('\n');
            }
            // Each line reads "date time  label", for example a code 501 event gives the date and
            // time, two spaces, then the downloaded label.
            text.append(DateUtils.formatDateTime(requireContext(), e.time,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME)).append("  ").append(getString(label(e.code)));
            // The local path wins when both are set, and the remote path is used only when there
            // is no local one; with neither, no path is written.
            String path = e.localPath != null ? e.localPath : e.remotePath;
            if (path != null) {
                text.append(' ').append(path);
            }
            if (e.message != null) {
                text.append(" (").append(e.message).append(')');
            }
        }
        listView.setText(text);
    }

    /** What an event code means, as a short label. */
    static int label(int code) {
        // Several codes can share one label, code 0 is a plain message, and any code not listed
        // here, unknown ones included, is shown as failed.
        switch (code) {
            case 401:
            case 402:
                return R.string.label_event_uploaded;
            case 501:
                return R.string.label_event_downloaded;
            case 601:
                return R.string.label_event_deleted_remote;
            case 602:
                return R.string.label_event_deleted_local;
            case 101:
                return R.string.label_event_conflict;
            case 712:
            case 732:
            case 733:
            case 734:
            case 736:
                return R.string.label_event_skipped;
            case 0:
                return R.string.label_event_message;
            default:
                return R.string.label_event_failed;
        }
    }

    /** Tells the page whether it is the one shown. */
    public void setTabVisible(boolean visible) {
        tabVisible = visible;
    }

    /** Brings the newest event into view. */
    public void focus() {
        if (listView != null) {
            // Scrolling to the top shows the first line, which is the newest event since the list
            // is newest first.
            listView.scrollTo(0, 0);
        }
    }
}
