package app.dropbox;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.cylenex.dropsync.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/** Names the main screen's tabs (kind 22) and pads the navigation rail below the status bar (kind 23). */
public final class InsetsListener implements TabLayoutMediator.TabConfigurationStrategy, OnApplyWindowInsetsListener {

    /** Tab titles of the main screen's pages, in page order. */
    private static final int[] TAB_TITLES = {R.string.title_status, R.string.title_sync_history,
            R.string.title_folder_pairs, R.string.label_upgrade};

    /** 22: names the main screen's tabs; 23: pads the navigation rail below the status bar. */
    private final int kind;

    public InsetsListener(int kind) {
        this.kind = kind;
    }

    /** Names the main screen's tab at the position (kind 22). */
    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        tab.setText(TAB_TITLES[Math.min(position, TAB_TITLES.length - 1)]);
    }

    /** Pads the navigation rail below the status bar (kind 23). */
    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(bars.left, bars.top, 0, bars.bottom);
        return insets;
    }
}
