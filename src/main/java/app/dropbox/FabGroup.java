/*
 * Holds the main screen's toolbar, tabs, page pager and three extended action buttons as final
 * fields. The constructor sets each field once and nothing changes it afterwards, so every caller
 * shares one set of view references instead of looking views up again.
 */
package app.dropbox;

import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/** The views of layout main_activity_with_tabs that the main screen uses (its view binding). */
public final class FabGroup {
    public final LinearLayout root;
    public final ExtendedFloatingActionButton fabAddFolderPair;
    public final ExtendedFloatingActionButton fabCancelSync;
    public final ExtendedFloatingActionButton fabSync;
    public final ViewPager2 fragmentPager;
    public final LinearLayout rootLayout;
    public final TabLayout tabs;
    public final MaterialToolbar toolbar;

    /**
     * Arguments follow the field order. The three buttons share one type, so passing two of them
     * swapped still compiles, and call sites must keep this order by hand.
     */
    public FabGroup(LinearLayout root, ExtendedFloatingActionButton fabAddFolderPair,
                    ExtendedFloatingActionButton fabCancelSync, ExtendedFloatingActionButton fabSync,
                    ViewPager2 fragmentPager, LinearLayout rootLayout, TabLayout tabs, MaterialToolbar toolbar) {
        this.root = root;
        this.fabAddFolderPair = fabAddFolderPair;
        this.fabCancelSync = fabCancelSync;
        this.fabSync = fabSync;
        this.fragmentPager = fragmentPager;
        this.rootLayout = rootLayout;
        this.tabs = tabs;
        this.toolbar = toolbar;
    }
}
