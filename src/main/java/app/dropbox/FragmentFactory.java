/*
 * Each instance keeps one page index and returns a new fragment for it on every invoke, as a
 * Kotlin Function0. Calling the same factory twice therefore yields two separate fragments for its
 * page.
 */
package app.dropbox;

import androidx.fragment.app.Fragment;

import com.cylenex.autosync.app.MainActivity;
import com.cylenex.autosync.folderpair.FolderPairsFragment;
import com.cylenex.autosync.status.StatusFragment;
import com.cylenex.autosync.syncevent.SyncEventFragment;

import kotlin.jvm.functions.Function0;

/** Makes the main screen's page fragment for a page index: status, history, folder pairs, fourth tab. */
public final class FragmentFactory implements Function0<Fragment> {
    private final int page;

    public FragmentFactory(MainActivity activity, int page) {
        this.page = page;
    }

    @Override
    public Fragment invoke() {
        switch (page) {
            case 0:
                return new StatusFragment();
            case 1:
                return new SyncEventFragment();
            case 2:
                return new FolderPairsFragment();
            // Any index other than 0, 1 or 2, negative ones included, gets the fourth tab.
            default:
                return new FragmentTab();
        }
    }
}
