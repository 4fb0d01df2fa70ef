/*
 * Draws a vertical and a horizontal scrollbar over a RecyclerView as an item decoration, and lets
 * the user drag their thumbs to scroll it. The constructor attaches this object to the view as
 * decoration, item-touch listener and scroll listener. Touch handling moves state between 0, 1 and
 * 2 through setState, which switches the vertical thumb's drawable state and posts hideRunnable
 * after a delay. onInterceptTouchEvent claims a down on a thumb while visible and every event
 * while dragging, so onTouchEvent receives the moves, turns finger travel into scroll pixels
 * through getScrollDelta and calls scrollBy. show starts the shared showHideAnimator toward 1, and
 * onDrawOver paints only while animationState is nonzero.
 */
package app.dropbox;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class FastScroller extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {

    /**
     * Drawable state sets written into the vertical thumb's StateListDrawable: pressed when a drag
     * begins, empty when it ends.
     */
    public static final int[] EMPTY_STATE_SET = {};
    public static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};

    /**
     * Pixels cut from both ends of each drag track before a finger position is clamped and
     * converted to scroll distance.
     */
    public final int scrollbarInset;
    public final int margin;

    // 0: hidden, 1: visible, 2: dragging
    public int state = 0;
    // 0: none, 1: horizontal, 2: vertical
    public int dragState = 0;

    public final Drawable horizontalTrack;
    public final Drawable verticalTrack;
    public final StateListDrawable verticalThumb;

    public int viewWidth = 0;
    public int viewHeight = 0;

    /**
     * Posted to the host view 1500 ms after entering state 1, or 1200 ms after a drag ends, and
     * removed whenever a drag starts or it is rescheduled; what it runs is decided by
     * RunnableCallback.
     */
    public final RunnableCallback hideRunnable = new RunnableCallback(this, 9);

    /**
     * Scratch start and end pixels for each axis, refilled from scrollbarInset and the current
     * view size on every move before getScrollDelta reads them.
     */
    public final int[] verticalRange = new int[2];
    public final int[] horizontalRange = new int[2];

    public final StateListDrawable horizontalThumb;
    public final int verticalThumbWidth;

    public final int verticalTrackWidth;
    public final int horizontalThumbHeight;
    public final int horizontalTrackHeight;

    /**
     * Size and center of the side thumb in view pixels, read both for drawing and for hit tests;
     * this class only reads them.
     */
    public int thumbHeight;
    public int verticalThumbCenterY;
    public float verticalDragY;

    public int horizontalThumbWidth;
    public int horizontalThumbCenterX;

    /**
     * The "before" point of the next getScrollDelta call: set on down, advanced after each move
     * past the two-pixel threshold, and zeroed on up.
     */
    public float horizontalDragX;

    public RecyclerView recyclerView;

    /**
     * One animator reused for every show; show retargets it from its current animated value to 1
     * before starting it.
     */
    public final ValueAnimator showHideAnimator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * Zero means nothing is drawn; show sets 1, and show restarts the animator only from 0 or 3,
     * returning early for any other value.
     */
    public int animationState = 0;

    /**
     * Both start false and onDrawOver draws a bar only while its flag is set; this class never
     * assigns them.
     */
    public boolean verticalVisible = false;
    public boolean horizontalVisible = false;

    public FastScroller(RecyclerView rv, StateListDrawable vt, Drawable vh, StateListDrawable ht,
                        Drawable hh, int defaultWidth, int defaultMargin, int defaultInset) {

        ScrollListener scrollListener = new ScrollListener(this, 0);

        verticalThumb = vt;
        verticalTrack = vh;
        horizontalThumb = ht;
        horizontalTrack = hh;

        // Each size is the larger of defaultWidth and the drawable's intrinsic width, so a thin
        // drawable still gets a strip wide enough to grab; with defaultWidth 8 and intrinsic width
        // 4 the result is 8. The horizontal pieces also take their height from intrinsic width.
        verticalThumbWidth = Math.max(defaultWidth, vt.getIntrinsicWidth());
        verticalTrackWidth = Math.max(defaultWidth, vh.getIntrinsicWidth());
        horizontalThumbHeight = Math.max(defaultWidth, ht.getIntrinsicWidth());
        horizontalTrackHeight = Math.max(defaultWidth, hh.getIntrinsicWidth());

        margin = defaultMargin;
        scrollbarInset = defaultInset;

        verticalThumb.setAlpha(255);
        vh.setAlpha(255);

        AnimatorListener listener = new AnimatorListener(this);
        showHideAnimator.addListener(listener);

        ValueAnimator.AnimatorUpdateListener animationListener =
                new ScrollbarUpdateListener(this, 1);
        showHideAnimator.addUpdateListener(animationListener);

        // recyclerView is still null during construction, so for any non-null rv the removal block
        // is skipped and the object is attached in three roles; index -1 appends the decoration
        // after existing ones.
        if (recyclerView != rv) {
            if (recyclerView != null) {
                recyclerView.removeItemDecoration(this);
                recyclerView.removeOnItemTouchListener(this);
                recyclerView.removeOnScrollListener(scrollListener);
                recyclerView.removeCallbacks(hideRunnable);
            }
            recyclerView = rv;
            rv.addItemDecoration(this, -1);
            recyclerView.addOnItemTouchListener(this);
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Maps finger travel along a track to scroll pixels: the fraction of the track crossed, times
     * the scrollable extent scrollRange minus viewSize. Example: track 10 to 1010 (gap 1000),
     * finger from 100 to 150, scrollRange 5000, viewSize 1000: fraction 0.05, travel 4000, delta
     * 200; with offset 300 the projected 500 lies in [0, 4000) so 200 is returned.
     */
    public static int getScrollDelta(float before, float after, int[] range, int scrollRange,
                               int scrollOffset, int viewSize) {
        int gap = range[1] - range[0];
        // A zero-length track would make the fraction infinite or NaN, so nothing scrolls.
        if (gap == 0) {
            return 0;
        }
        int totalTravel = scrollRange - viewSize;
        float fraction = (after - before) / gap;
        int delta = (int) (fraction * totalTravel);
        int projected = scrollOffset + delta;

        // A step that would land below 0 or at or past totalTravel is dropped whole rather than
        // clamped.
        if (projected < totalTravel && projected >= 0) {
            return delta;
        }
        return 0;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // In state 0 the scrollbars react to no touch at all.
        if (state == 0) {
            return;
        }

        // Repeats the hit test and drag setup done in onInterceptTouchEvent. A hit from
        // isPointOnVerticalThumb sets dragState 1, which the move branch handles along x; a hit
        // from isPointOnHorizontalThumb sets dragState 2, handled along y. When both tests match,
        // the first one wins.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            boolean onHorizontal = isPointOnHorizontalThumb(e.getX(), e.getY());
            boolean onVertical = isPointOnVerticalThumb(e.getX(), e.getY());

            if (onHorizontal || onVertical) {
                if (onVertical) {
                    dragState = 1;
                    horizontalDragX = (int) e.getX();
                } else if (onHorizontal) {
                    dragState = 2;
                    verticalDragY = (int) e.getY();
                }
                setState(2);
            }
        } else if (e.getAction() == MotionEvent.ACTION_UP && state == 2) {
            horizontalDragX = 0;
            verticalDragY = 0;
            setState(1);
            dragState = 0;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && state == 2) {
            // show returns at once unless the animator is idle or in state 3, so calling it on
            // every move is cheap.
            show();

            float mx = e.getX();
            float my = e.getY();
            int inset = scrollbarInset;
            RecyclerView recyclerView = this.recyclerView;

            if (dragState == 1) {
                horizontalRange[0] = inset;
                horizontalRange[1] = viewWidth - inset;
                // Clamping pins a finger that leaves the track at the inset or at the far end.
                float clampedX = Math.max(inset, Math.min(horizontalRange[1], mx));
                float delta = Math.abs(horizontalThumbCenterX - clampedX);

                // No scroll happens until the clamped finger is at least two pixels from the thumb
                // center.
                if (delta < 2.0f) {
                    // no significant movement, skip
                } else {
                    int offset = getScrollDelta(horizontalDragX, clampedX, horizontalRange,
                            recyclerView.computeHorizontalScrollRange(),
                            recyclerView.computeHorizontalScrollOffset(), viewWidth);
                    if (offset != 0) {
                        recyclerView.scrollBy(offset, 0);
                    }
                    // Advanced even when getScrollDelta returned 0, so a rejected step is not
                    // retried with the accumulated distance.
                    horizontalDragX = clampedX;
                }
            }

            // The same steps along y for dragState 2, measured against verticalThumbCenterY and
            // the vertical scroll range and offset.
            if (dragState == 2) {
                verticalRange[0] = inset;
                verticalRange[1] = viewHeight - inset;
                float clampedY = Math.max(inset, Math.min(verticalRange[1], my));
                float deltaY = Math.abs(verticalThumbCenterY - clampedY);

                if (deltaY < 2.0f) {
                    // no movement
                } else {
                    int offset = getScrollDelta(verticalDragY, clampedY, verticalRange,
                            recyclerView.computeVerticalScrollRange(),
                            recyclerView.computeVerticalScrollOffset(), viewHeight);
                    if (offset != 0) {
                        recyclerView.scrollBy(0, offset);
                    }
                    verticalDragY = clampedY;
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning true sends the rest of the gesture to onTouchEvent: in state 1 only a down on
        // a thumb does so, in state 2 every event is taken, and in state 0 none is.
        if (state == 1) {
            boolean onHorizontal = isPointOnHorizontalThumb(e.getX(), e.getY());
            boolean onVertical = isPointOnVerticalThumb(e.getX(), e.getY());
            if (e.getAction() == MotionEvent.ACTION_DOWN && (onHorizontal || onVertical)) {
                if (onVertical) {
                    dragState = 1;
                    horizontalDragX = (int) e.getX();
                } else if (onHorizontal) {
                    dragState = 2;
                    verticalDragY = (int) e.getY();
                }
                setState(2);
                return true;
            }
            return false;
        } else if (state == 2) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView rv) {
        // After any size change this frame only records the new size and resets to state 0, which
        // invalidates the view so drawing happens next frame; since both sizes start at 0, the
        // first frame of a non-empty view takes this path.
        if (viewWidth != recyclerView.getWidth() || viewHeight != recyclerView.getHeight()) {
            viewWidth = recyclerView.getWidth();
            viewHeight = recyclerView.getHeight();
            setState(0);
            return;
        }

        // While animationState is nonzero, each bar is painted only if its visible flag is set.
        if (animationState != 0) {
            if (verticalVisible) {
                int trackX = viewWidth - verticalThumbWidth;
                int thumbY = verticalThumbCenterY - thumbHeight / 2;

                verticalThumb.setBounds(0, 0, verticalThumbWidth, thumbHeight);
                verticalTrack.setBounds(0, 0, verticalTrackWidth, viewHeight);

                // In RTL the track is drawn at the left edge untranslated, and the thumb is
                // mirrored by shifting to its right edge and flipping x; the flip and shift are
                // then undone in reverse order.
                if (recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    verticalTrack.draw(c);
                    c.translate(verticalThumbWidth, thumbY);
                    c.scale(-1, 1);
                    verticalThumb.draw(c);
                    c.scale(-1, 1);
                    c.translate(-verticalThumbWidth, -thumbY);
                } else {
                    // In LTR the canvas moves to the right edge for the track, then down to the
                    // thumb's top, and one combined translate undoes both.
                    c.translate(trackX, 0);
                    verticalTrack.draw(c);
                    c.translate(0, thumbY);
                    verticalThumb.draw(c);
                    c.translate(-trackX, -thumbY);
                }
            }

            if (horizontalVisible) {
                // The horizontal bar runs along the bottom: the track spans the full width and the
                // thumb is positioned by its center.
                int trackY = viewHeight - horizontalThumbHeight;
                int thumbX = horizontalThumbCenterX - horizontalThumbWidth / 2;

                horizontalThumb.setBounds(0, 0, horizontalThumbWidth, horizontalThumbHeight);
                horizontalTrack.setBounds(0, 0, viewWidth, horizontalTrackHeight);

                c.translate(0, trackY);
                horizontalTrack.draw(c);
                c.translate(thumbX, 0);
                horizontalThumb.draw(c);
                c.translate(-thumbX, -trackY);
            }
        }
    }

    /**
     * Tests the bottom strip: y must be within horizontalThumbHeight of the bottom and x within
     * half of horizontalThumbWidth of horizontalThumbCenterX, both edges included.
     */
    public boolean isPointOnVerticalThumb(float x, float y) {
        if (y < viewHeight - horizontalThumbHeight) {
            return false;
        }
        int centerX = horizontalThumbCenterX;
        if (x < centerX - horizontalThumbWidth / 2 || x > centerX + horizontalThumbWidth / 2) {
            return false;
        }
        return true;
    }

    /**
     * Tests the side strip: in RTL x must be within verticalThumbWidth of the left edge, otherwise
     * within it of the right edge, and y within half of thumbHeight of verticalThumbCenterY; with
     * thumbHeight 40 and center 100 that is 80 to 120.
     */
    public boolean isPointOnHorizontalThumb(float x, float y) {
        if (recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            if (x > verticalThumbWidth) {
                return false;
            }
        } else if (x < viewWidth - verticalThumbWidth) {
            return false;
        }

        int centerY = verticalThumbCenterY;
        if (y < centerY - thumbHeight / 2 || y > centerY + thumbHeight / 2) {
            return false;
        }
        return true;
    }

    public void setState(int newState) {
        RecyclerView host = recyclerView;
        RunnableCallback hide = hideRunnable;
        StateListDrawable thumb = verticalThumb;

        // Entering a drag presses the thumb drawable and cancels any pending hideRunnable.
        if (newState == 2 && state != 2) {
            thumb.setState(PRESSED_STATE_SET);
            host.removeCallbacks(hide);
        }

        // State 0 only invalidates the view; every other state also calls show.
        if (newState == 0) {
            host.invalidate();
        } else {
            show();
        }

        // Except when a drag ends, the new state is stored directly, and entering state 1 moves
        // hideRunnable 1500 ms out.
        if (state != 2 || newState == 2) {
            if (newState != 1) {
                state = newState;
                return;
            }
            host.removeCallbacks(hide);
            host.postDelayed(hide, 1500);
            state = newState;
            return;
        }

        // Leaving state 2 releases the pressed drawable and reschedules hideRunnable after the
        // shorter 1200 ms.
        thumb.setState(EMPTY_STATE_SET);
        host.removeCallbacks(hide);
        host.postDelayed(hide, 1200);
        state = newState;
    }

    public void show() {
        int anim = animationState;
        ValueAnimator animator = showHideAnimator;

        // An animation in any state other than 0 or 3 is left running; state 3 is cancelled so a
        // new show can replace it.
        if (anim != 0) {
            if (anim == 3) {
                animator.cancel();
            } else {
                return;
            }
        }

        animationState = 1;
        // Starting from the current animated value keeps the motion continuous when it interrupts
        // a running animation.
        animator.setFloatValues((float) animator.getAnimatedValue(), 1.0f);
        animator.setDuration(500);
        animator.setStartDelay(0);
        animator.start();
    }
}
