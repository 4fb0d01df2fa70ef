/*
 * Keeps the navigation bar in step with the pager. When a page is selected, it marks the menu item
 * at the same index. It then asks the activity to refresh its action buttons and sync event
 * display, and to log the screen view.
 */
package app.dropbox;

import androidx.viewpager2.widget.ViewPager2;

import com.cylenex.autosync.app.MainActivity;
import com.google.android.material.navigation.NavigationBarView;

/** A page of the bottom-navigation layout was selected: select its item, update the screen. */
public final class NavSyncListener extends ViewPager2.OnPageChangeCallback {
    private final MainActivity activity;
    private final NavigationBarView nav;
    private final NavItemListener itemListener;

    public NavSyncListener(MainActivity activity, NavigationBarView nav, MainLayoutViews views,
                           NavItemListener itemListener) {
        this.activity = activity;
        this.nav = nav;
        this.itemListener = itemListener;
    }

    @Override
    public void onPageSelected(int position) {
        // select without calling back into the pager
        nav.setOnItemSelectedListener(null);
        // Menu items and pages must share their order, and the position must be a valid menu
        // index. For example, page 2 selects the third item.
        nav.setSelectedItemId(nav.getMenu().getItem(position).getItemId());
        // Puts itemListener back, so later taps on the bar move the pager again.
        nav.setOnItemSelectedListener(itemListener);
        activity.updateFabs();
        activity.updateSyncEventVisibility();
        MainActivity.logScreenView(activity);
    }
}
