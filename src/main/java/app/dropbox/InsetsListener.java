package app.dropbox;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.cylenex.dropsync.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.NoSuchElementException;

import kotlin.NoWhenBranchMatchedException;

/**
 * Static failure helpers the decompiled library code calls under this name (iterators that ran out, a Kotlin
 * {@code when} with no matching branch).
 */
public final class InsetsListener implements TabLayoutMediator.TabConfigurationStrategy, OnApplyWindowInsetsListener {

    /** Fails next() or previous() of an iterator that has no more elements. */
    public static void noSuchElement() {
        throw new NoSuchElementException();
    }

    /** Fails previous() of a list iterator at its start. */
    public static void n() {
        throw new NoSuchElementException();
    }

    /** Fails a Kotlin {@code when} over a sealed type that matched no branch. */
    public static void unreachable() {
        throw new NoWhenBranchMatchedException();
    }

    /** Logs a warning of the sync engine. */
    public static void warn(String message) {
        Logger.warn("{}", message);
    }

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
