/*
 * Wraps a ConcatAdapter made of a header adapter, the inner adapter and a footer adapter, and
 * forwards count, view type, create and bind calls to it. Positions are global: with n inner rows,
 * 0 is the header, 1 to n are the rows and n+1 is the footer. Changes the concat reports are
 * re-sent as this adapter's own notifications, so the RecyclerView only deals with this outer
 * adapter.
 */
package app.dropbox;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows a header view, the rows of an inner adapter, then a footer view. Built on ConcatAdapter,
 * so the inner adapter's change notifications reach the list.
 */
public final class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ConcatAdapter concat;

    public HeaderFooterAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> inner, View header, View footer) {
        // Isolated view types make ConcatAdapter give each child its own type numbers. The two
        // SingleView adapters and the inner one therefore can't collide, even though the
        // SingleViews both return the default type 0.
        concat = new ConcatAdapter(new ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build(),
                new SingleView(header), inner, new SingleView(footer));
        // The concat is never attached to a RecyclerView, so this observer is the only way inner
        // changes reach the list. Without it, inner updates would not redraw.
        concat.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start, count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start, count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start, count);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // These are the concat's remapped types, the same ones its onCreateViewHolder expects
        // back.
        return concat.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return concat.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        concat.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return concat.getItemCount();
    }

    /** An adapter of exactly one fixed view. */
    private static final class SingleView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final View view;

        SingleView(View view) {
            this.view = view;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Wraps the same view on every call. A view can have only one parent, so each
            // SingleView must back only one visible holder.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // Exactly one row each, so the header and footer keep their positions even when the
            // inner adapter is empty: an empty inner list gives a count of 2.
            return 1;
        }
    }
}
