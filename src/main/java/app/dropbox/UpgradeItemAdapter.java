/*
 * Binds a list of upgrade products to row views. Creating the adapter starts the billing
 * connection, so it has to happen while the fragment is attached. Each bind fills one row from its
 * UpgradeItem: owned items show the purchased label in place of the price, lose their note and are
 * disabled.
 */
package app.dropbox;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.dropsync.R;

import java.util.List;

/**
 * The product rows of the upgrade screen. Made, it connects the billing manager so prices can
 * load; tapping a product not yet owned starts its purchase through the billing manager.
 */
public final class UpgradeItemAdapter extends RecyclerView.Adapter<UpgradeItemAdapter.Holder> {
    private final UpgradeFragment fragment;
    private final List<UpgradeItem> items;

    public UpgradeItemAdapter(UpgradeFragment fragment, List<UpgradeItem> items) {
        this.fragment = fragment;
        this.items = items;
        // requireContext throws IllegalStateException if the fragment is not attached yet.
        Billing.manager.connect(fragment.requireContext());
    }

    public UpgradeItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.upgrade_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        UpgradeItem item = items.get(position);
        holder.title.setText(item.title);
        holder.summary.setText(item.summary);
        // An owned item never shows its price, even once a price is set.
        holder.price.setText(item.purchased ? fragment.getString(R.string.label_purchased) : item.price);
        holder.note.setText(item.note);
        // The note shows only when it is set and the item is not owned. A purchased item with a
        // note still hides it.
        holder.note.setVisibility(item.note != null && !item.purchased ? View.VISIBLE : View.GONE);
        holder.itemView.setEnabled(!item.purchased);
        // The listener is set again on every bind because holders are recycled across positions.
        // The activity is looked up at tap time, not at bind time.
        holder.itemView.setOnClickListener(v -> Billing.manager.purchase(fragment.requireActivity(), item.sku));
    }

    /** The views of one upgrade_item row. */
    public static final class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView summary;
        final TextView price;
        final TextView note;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.upgradeTitle);
            summary = view.findViewById(R.id.upgradeSummary);
            price = view.findViewById(R.id.upgradePrice);
            note = view.findViewById(R.id.upgradeNote);
        }
    }
}
