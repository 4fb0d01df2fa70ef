package app.dropbox;

import android.view.ViewGroup;

/** The size an extended floating action button takes in one state (Material's internal Size). */
public interface CollapsedSize {
    int getWidth();

    int getHeight();

    int getPaddingStart();

    int getPaddingEnd();

    ViewGroup.LayoutParams getLayoutParams();
}
