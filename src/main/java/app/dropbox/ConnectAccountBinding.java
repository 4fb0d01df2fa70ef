/*
 * Keeps the connect-account screen's views in final fields, set once by the constructor, so they
 * stay the same for the binding's whole life.
 */
package app.dropbox;

import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.MaterialToolbar;
import com.cylenex.autosync.util.ExpandedListView;

/** The views of connect_account_activity, found once by ConnectAccountActivity. */
public final class ConnectAccountBinding {
    public final CoordinatorLayout root;
    public final ExpandedListView cloudList;
    public final NestedScrollView cloudListPanel;
    public final LinearLayout connectingToCloudMessage;
    public final View divider;
    public final MaterialToolbar toolbar;

    /**
     * Takes every view in field order; none is checked for null here.
     */
    public ConnectAccountBinding(CoordinatorLayout root, ExpandedListView cloudList, NestedScrollView cloudListPanel,
            LinearLayout connectingToCloudMessage, View divider, MaterialToolbar toolbar) {
        this.root = root;
        this.cloudList = cloudList;
        this.cloudListPanel = cloudListPanel;
        this.connectingToCloudMessage = connectingToCloudMessage;
        this.divider = divider;
        this.toolbar = toolbar;
    }
}
