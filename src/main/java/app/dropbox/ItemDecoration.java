package app.dropbox;

import androidx.recyclerview.widget.RecyclerView;

/** RecyclerView's item decoration under the name {@link FastScroller} extends. */
public abstract class ItemDecoration extends RecyclerView.ItemDecoration {
}
