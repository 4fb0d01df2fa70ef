package app.dropbox;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;

import com.cylenex.dropsync.R;

/**
 * Adds the sync item to the host's menu while the upgrade tab shows (kind 0). The item's clicks
 * are left to the host (MainActivity handles R.id.syncMenu); the fragment keeps the item to show
 * "Sync now" or "Stop sync".
 */
public final class UpgradeMenuProvider implements MenuProvider {
    private final UpgradeFragment fragment;
    private final int kind;

    public UpgradeMenuProvider(UpgradeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.upgrade_menu, menu);
        fragment.syncMenuItem = menu.findItem(R.id.syncMenu);
        fragment.onSyncStartStop(null);
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem item) {
        return false;
    }
}
