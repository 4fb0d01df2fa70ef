package com.cylenex.autosync.folderpair;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.cylenex.autosync.sync.FolderPair;
import com.cylenex.autosync.sync.FolderPairRegistry;
import com.cylenex.dropsync.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.List;

import app.dropbox.MainMenuProvider;

/** The main screen's folder-pair page: each pair's local and Dropbox folder. */
public class FolderPairsFragment extends Fragment {
    /** The main screen's add button (set by MainActivity). */
    public ExtendedFloatingActionButton fabAddFolderPair;
    private TextView listView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        listView = new TextView(inflater.getContext());
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        listView.setPadding(pad, pad, pad, pad);
        return listView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle state) {
        requireActivity().addMenuProvider(new MainMenuProvider(), getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    @Override
    public void onResume() {
        super.onResume();
        List<FolderPair> pairs = FolderPairRegistry.getFolderPairs();
        if (pairs.isEmpty()) {
            listView.setText(R.string.message_no_folder_pairs);
            return;
        }
        StringBuilder text = new StringBuilder();
        for (FolderPair pair : pairs) {
            text.append(pair.localPath()).append("  ⇄  ").append(pair.remotePath()).append('\n');
        }
        listView.setText(text);
    }
}
