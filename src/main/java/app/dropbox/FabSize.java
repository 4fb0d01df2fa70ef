package app.dropbox;

import android.view.ViewGroup;

/** Material ExtendedFloatingActionButton's Size: the width, height and padding of one state. */
public interface FabSize {
    int getWidth();

    int getHeight();

    int getPaddingStart();

    int getPaddingEnd();

    ViewGroup.LayoutParams getLayoutParams();
}
