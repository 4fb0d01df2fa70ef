package app.dropbox;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;

import com.cylenex.dropsync.R;

/**
 * The main screen's toolbar menu (sync, settings, help, and upgrade while not upgraded), added
 * by the page shown; the activity's onOptionsItemSelected handles the items.
 */
public final class MainMenuProvider implements MenuProvider {
    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu, menu);
    }

    @Override
    public void onPrepareMenu(@NonNull Menu menu) {
        MenuItem upgrade = menu.findItem(R.id.upgrade);
        if (upgrade != null) {
            upgrade.setVisible(!AppFlags.isUpgraded());
        }
        MenuItem sync = menu.findItem(R.id.syncMenu);
        if (sync != null) {
            sync.setTitle(SyncProgress.getInstance().isSyncing() ? R.string.label_stop_sync : R.string.label_sync_now);
        }
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem item) {
        return false;
    }
}
