package app.dropbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/** Rows of a folder listing; folders already used by a folder pair (lower-cased names) are greyed out and cannot be opened. */
public final class DirListingAdapter extends ArrayAdapter<String> {
    private final HashSet<String> excluded;

    public DirListingAdapter(Context context, List<String> entries, HashSet<String> excluded) {
        super(context, android.R.layout.simple_list_item_1, entries);
        this.excluded = excluded;
    }

    @Override
    public boolean isEnabled(int position) {
        return !excluded.contains(String.valueOf(getItem(position)).toLowerCase(Locale.getDefault()));
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.setAlpha(isEnabled(position) ? 1f : 0.4f);
        return row;
    }
}
