package app.dropbox;

import androidx.viewpager2.widget.ViewPager2;

import com.cylenex.autosync.app.MainActivity;

/** A page of the tabs layout was selected: update the buttons, the history state and analytics. */
public final class PageSelectListener extends ViewPager2.OnPageChangeCallback {
    private final MainActivity activity;

    public PageSelectListener(MainActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateFabs();
        activity.updateSyncEventVisibility();
        MainActivity.logScreenView(activity);
    }
}
