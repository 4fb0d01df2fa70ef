package app.dropbox;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;

import com.cylenex.autosync.app.MainActivity;
import com.google.android.material.navigation.NavigationBarView;

import org.greenrobot.eventbus.util.AsyncExecutor;

/**
 * As navigation listener: shows the page of the chosen navigation item. As background task of the
 * main screen's resume: refreshes the sync conditions off the main thread.
 */
public final class NavItemListener implements NavigationBarView.OnItemSelectedListener, AsyncExecutor.RunnableEx {
    private final MainActivity activity;

    public NavItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        NavigationBarView nav = activity.appBarViews.bottomNav.getVisibility() == View.VISIBLE
                ? activity.appBarViews.bottomNav : activity.appBarViews.navRail;
        Menu menu = nav.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i) == item) {
                activity.viewPager.setCurrentItem(i);
                return true;
            }
        }
        return false;
    }

    @Override
    public void run() {
        AppContext.checkSyncConditions();
    }
}
