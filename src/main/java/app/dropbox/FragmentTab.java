package app.dropbox;

import androidx.fragment.app.Fragment;

/** The fourth page of the bottom-navigation layout (used only under the other application id). */
public final class FragmentTab extends Fragment {
}
