package androidx.room.paging;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * room-paging's CommonLimitOffsetImpl as app.dropbox.SwitchingCollector reads it; Room is not in this build.
 */
public abstract class CommonLimitOffsetImpl {
    /** The paging source this class loads for. */
    public PagingSource pagingSource;
    /** Set once the first load has started; table changes before it do not invalidate the source. */
    public final AtomicBoolean refreshComplete = new AtomicBoolean();

    /** Paging's PagingSource: invalidate marks it invalid, invalidateCallbackTracker holds that flag. */
    public abstract static class PagingSource {
        public InvalidateCallbackTracker invalidateCallbackTracker;

        public abstract void invalidate();
    }

    /** Paging's InvalidateCallbackTracker: holds whether the source is invalid. */
    public static class InvalidateCallbackTracker {
        public boolean invalid;
    }
}
