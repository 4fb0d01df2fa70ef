package app.dropbox;

import androidx.recyclerview.widget.RecyclerView;

/**
 * List options of the account list: keeping the scroll position over reloads and drawing dividers.
 * A plain RecyclerView keeps its position over notifyDataSetChanged and draws no dividers, so the
 * adapter is used as it is.
 */
public final class AdapterDecorator {
    public boolean keepScrollPosition;
    public boolean showDividers;

    /** The adapter to set on the list. */
    public RecyclerView.Adapter wrap(RecyclerView.Adapter adapter) {
        return adapter;
    }

    /** Attaches to the list; dividers are added only when asked for. */
    public void attach(RecyclerView recyclerView) {
        if (showDividers) {
            recyclerView.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(
                    recyclerView.getContext(), androidx.recyclerview.widget.DividerItemDecoration.VERTICAL));
        }
    }
}
