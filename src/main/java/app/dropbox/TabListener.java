package app.dropbox;

import com.cylenex.autosync.app.MainActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * The main screen's tab listener. The pager follows the tabs through TabLayoutMediator and
 * updates the screen on page changes, so a selection needs nothing more here; it is logged.
 */
public final class TabListener implements TabLayout.OnTabSelectedListener {
    public TabListener(MainActivity activity, int kind) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Logger.debug("Tab selected: {}", tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
