package app.dropbox;

import androidx.recyclerview.widget.RecyclerView;

/** The scroll listener {@link FastScroller} registers on its RecyclerView (kind 0); it keeps the scroller as owner. */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final Object owner;
    public final int kind;

    public ScrollListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
