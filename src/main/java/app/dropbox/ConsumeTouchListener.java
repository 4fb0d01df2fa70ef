/*
 * Touch listener that reports each touch event as handled, so the view does no further touch
 * processing.
 */
package app.dropbox;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that consumes every touch event.
 */
public final class ConsumeTouchListener implements View.OnTouchListener {
    public final int kind;

    public ConsumeTouchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Both branches return true, so the value of kind never changes the result.
        switch (kind) {
            case 0:
                return true;
            default:
                return true;
        }
    }
}
