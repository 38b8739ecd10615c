/*
 * Fills a feature-comparison list, one ItemState a row. The title and getPasscode() go into two
 * text fields, isHidden() sets the yes/no mark in the free column and isPending() the one in the
 * pro column.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.vault.ItemState;

import com.lanvozo.lockvideos.R;

import java.util.List;

/**
 * One row a feature: its title, its note, and whether the free and the pro version have it.
 */
public class ItemStateAdapter extends ArrayAdapter<ItemState> {
    public ItemStateAdapter(Context context, int resource, List<ItemState> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A row the list hands back for reuse already holds the item_feature views. Every field
        // below is overwritten, so nothing of the earlier item stays on screen.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_feature, parent, false);
        }
        ItemState item = getItem(position);
        ((TextView) view.findViewById(R.id.featureTitle)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.featureNote)).setText(item.getPasscode());
        ((TextView) view.findViewById(R.id.freeMark)).setText(item.isHidden() ? R.string.mark_yes : R.string.mark_no);
        ((TextView) view.findViewById(R.id.proMark)).setText(item.isPending() ? R.string.mark_yes : R.string.mark_no);
        return view;
    }
}
