package app.dropbox;

/** The delayed hide of {@link FastScroller} (kind 9): fades the scrollbars out over 500 ms. */
public final class RunnableCallback implements Runnable {
    public final Object owner;
    public final int kind;

    public RunnableCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        FastScroller scroller = (FastScroller) owner;
        scroller.animationState = 3;
        scroller.showHideAnimator.setFloatValues((float) scroller.showHideAnimator.getAnimatedValue(), 0f);
        scroller.showHideAnimator.setDuration(500);
        scroller.showHideAnimator.start();
    }
}
