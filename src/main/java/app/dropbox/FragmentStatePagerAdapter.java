/*
 * Serves pages from a list filled before use. A position is used directly as the list index, and
 * the page count is the list size.
 */
package app.dropbox;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/** Pager adapter over a fixed list of page fragments, in page order. */
public final class FragmentStatePagerAdapter extends FragmentStateAdapter {
    public final ArrayList<Fragment> fragments = new ArrayList<>();

    public FragmentStatePagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    /** Appends a page. */
    public void addFragment(Fragment fragment) {
        // No change notification is sent, so pages must be added before the pager uses this
        // adapter.
        fragments.add(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance, not a new one. A position outside 0 to size-1 throws
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
