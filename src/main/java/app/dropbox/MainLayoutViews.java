/*
 * Holds the main screen's views in public fields: the app bar and toolbar, the bottom navigation
 * bar with its divider, the navigation rail, the tab content area, and three extended action
 * buttons for adding a folder pair, syncing and cancelling a sync.
 */
package app.dropbox;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigationrail.NavigationRailView;

/** The views of layout main_activity_with_bottom_nav that the main screen uses. */
public final class MainLayoutViews {
    public AppBarLayout appBar;
    public NavigationBarView bottomNav;
    public View bottomNavDivider;
    public ExtendedFloatingActionButton fabAddFolderPair;
    public ExtendedFloatingActionButton fabCancelSync;
    public ExtendedFloatingActionButton fabSync;
    public NavigationRailView navRail;
    public CoordinatorLayout tabsContent;
    public MaterialToolbar toolbar;

    /**
     * The constructor does not keep kind and assigns no field, so every field is null until a
     * caller sets it.
     */
    public MainLayoutViews(int kind) {
    }
}
