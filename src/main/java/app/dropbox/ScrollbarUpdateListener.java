/*
 * Turns each frame of FastScroller's show/hide animation into an alpha for the vertical thumb and
 * track, then invalidates the RecyclerView so they redraw.
 */
package app.dropbox;

import android.animation.ValueAnimator;

/** Fades {@link FastScroller}'s vertical thumb and track with the show/hide animation (kind 1). */
public final class ScrollbarUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object owner;
    public final int kind;

    public ScrollbarUpdateListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        FastScroller scroller = (FastScroller) owner;
        // The float is scaled to 0–255 and truncated, so 0.5 gives 127.
        int alpha = (int) ((float) animator.getAnimatedValue() * 255);
        scroller.verticalThumb.setAlpha(alpha);
        scroller.verticalTrack.setAlpha(alpha);
        scroller.recyclerView.invalidate();
    }
}
