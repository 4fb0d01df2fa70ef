package app.dropbox;

import android.view.MotionEvent;
import android.view.View;

/** Lets a multi-line field inside a scroll view scroll its own text instead of the page. */
public final class FieldTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
