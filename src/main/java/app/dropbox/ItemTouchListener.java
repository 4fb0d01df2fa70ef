package app.dropbox;

import androidx.recyclerview.widget.RecyclerView;

/** RecyclerView's item touch listener under the name {@link FastScroller} implements. */
public interface ItemTouchListener extends RecyclerView.OnItemTouchListener {
}
