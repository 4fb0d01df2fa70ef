package com.cylenex.autosync.syncevent;

import android.os.Bundle;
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

import app.dropbox.MainMenuProvider;

/** The main screen's sync history page. */
public class SyncEventFragment extends Fragment {
    /** The main screen's sync and cancel buttons (set by MainActivity). */
    public ExtendedFloatingActionButton fabSync;
    public ExtendedFloatingActionButton fabCancelSync;
    /** Whether this page is the one shown (new events then count as seen). */
    public boolean tabVisible;
    private TextView listView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        listView = new TextView(inflater.getContext());
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        listView.setPadding(pad, pad, pad, pad);
        listView.setText(R.string.message_no_sync_events);
        return listView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle state) {
        requireActivity().addMenuProvider(new MainMenuProvider(), getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    /** Tells the page whether it is the one shown. */
    public void setTabVisible(boolean visible) {
        tabVisible = visible;
    }

    /** Brings the newest event into view. */
    public void focus() {
        if (listView != null) {
            listView.scrollTo(0, 0);
        }
    }
}
