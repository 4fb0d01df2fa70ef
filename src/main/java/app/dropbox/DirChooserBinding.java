/*
 * Holds the folder chooser's views in final fields, set once through the constructor.
 */
package app.dropbox;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;

/** The views of the dir_chooser layout. */
public final class DirChooserBinding {
    public final CoordinatorLayout root;
    public final Spinner accountSpinner;
    public final FrameLayout accountSpinnerContainer;
    public final TextView currentDirText;
    public final ListView dirListing;
    public final TextView errorText;
    public final Button select;
    public final MaterialToolbar toolbar;

    /**
     * After root, arguments come alphabetically. currentDirText and errorText are both TextViews,
     * so swapping them compiles but shows the path and errors in each other's place.
     */
    public DirChooserBinding(CoordinatorLayout root, Spinner accountSpinner, FrameLayout accountSpinnerContainer,
                             TextView currentDirText, ListView dirListing, TextView errorText, Button select,
                             MaterialToolbar toolbar) {
        this.root = root;
        this.accountSpinner = accountSpinner;
        this.accountSpinnerContainer = accountSpinnerContainer;
        this.currentDirText = currentDirText;
        this.dirListing = dirListing;
        this.errorText = errorText;
        this.select = select;
        this.toolbar = toolbar;
    }
}
