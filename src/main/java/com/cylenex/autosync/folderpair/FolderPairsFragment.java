/*
 * Lists the folder pairs on the main screen. onResume sets a fresh adapter over
 * FolderPairRegistry.getFolderPairs() each time the page shows, and each row draws the pair's two
 * folders on its first line and account, sync method and disabled state on its second. A tap sends
 * the pair's key() JSON text to FolderPairEditActivity under "folderPair". The main menu is added
 * only while the page is resumed.
 */
package com.cylenex.autosync.folderpair;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.cylenex.autosync.sync.FolderPair;
import com.cylenex.autosync.sync.FolderPairRegistry;
import com.cylenex.dropsync.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import app.dropbox.AccountList;
import app.dropbox.MainMenuProvider;
import app.dropbox.RemoteAccount;

/**
 * The main screen's folder-pair page: each pair's local and Dropbox folder, account and sync
 * method; a tap opens the pair in the editor (the add button opens it on a new pair).
 */
public class FolderPairsFragment extends Fragment {
    /** The main screen's add button (set by MainActivity). */
    public ExtendedFloatingActionButton fabAddFolderPair;
    private ListView listView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        View root = inflater.inflate(R.layout.folder_pairs_fragment, container, false);
        listView = root.findViewById(R.id.folderPairList);
        // The empty view replaces the list while the registry has no pairs.
        listView.setEmptyView(root.findViewById(R.id.folderPairsEmpty));
        listView.setOnItemClickListener((parent, view, position, id) -> startActivity(
            new Intent(requireContext(), FolderPairEditActivity.class)
                .putExtra("folderPair", ((FolderPair) parent.getItemAtPosition(position)).key())));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle state) {
        // Tied to the view's lifecycle at RESUMED, so the menu leaves when the page is not in
        // front and is not added twice when the view is recreated.
        requireActivity().addMenuProvider(new MainMenuProvider(), getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    /** The editor stores the pairs itself, so the list is read again whenever the page shows. */
    @Override
    public void onResume() {
        super.onResume();
        // Indexed by SyncMethod ordinal below, so the array's order must follow the enum's
        // declaration order.
        String[] methods = getResources().getStringArray(R.array.displaySyncMethods);
        listView.setAdapter(new ArrayAdapter<FolderPair>(requireContext(), android.R.layout.simple_list_item_2,
            android.R.id.text1, FolderPairRegistry.getFolderPairs()) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // The superclass fills text1 with toString(); both lines are overwritten just
                // below.
                View row = super.getView(position, convertView, parent);
                FolderPair pair = getItem(position);
                // The account may have been removed; then the account part of the second line is
                // left out, giving e.g. "Two-way · Sync disabled".
                RemoteAccount account = AccountList.findById(pair.getAccountId());
                ((TextView) row.findViewById(android.R.id.text1)).setText(pair.localPath() + "  ⇄  " + pair.remotePath());
                ((TextView) row.findViewById(android.R.id.text2)).setText(
                    (account != null ? account.getAccountName() + " · " : "") + methods[pair.syncMethod().ordinal()]
                        + (pair.isSyncEnabled() ? "" : " · " + getString(R.string.label_sync_disabled)));
                return row;
            }
        });
    }
}
