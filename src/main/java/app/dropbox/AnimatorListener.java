/*
 * Ends each show or hide animation of FastScroller: it sets animationState from the animator's
 * final value and redraws the list.
 */
package app.dropbox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Ends {@link FastScroller}'s show/hide animation: hidden when faded out, shown otherwise. */
public final class AnimatorListener extends AnimatorListenerAdapter {
    public final FastScroller scroller;

    public AnimatorListener(FastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A final value of exactly 0 means faded out. Any other value counts as shown, state 2.
        boolean hidden = (float) scroller.showHideAnimator.getAnimatedValue() == 0f;
        scroller.animationState = hidden ? 0 : 2;
        scroller.recyclerView.invalidate();
    }
}
