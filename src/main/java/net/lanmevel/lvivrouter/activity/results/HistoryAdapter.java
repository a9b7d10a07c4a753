/*
 * Shows history entries as rows with a from label, a to label and an edit button. getView caches
 * each row's child views in a HistoryItemHolder kept as the row's tag, so recycled rows skip the
 * view lookups.
 */
package net.lanmevel.lvivrouter.activity.results;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import net.lanmevel.lvivrouter.c.HistoryEntry;

import ua.lviv.router.R;

public final class HistoryAdapter extends ArrayAdapter {
    private final LayoutInflater inflater;

    public HistoryAdapter(Context context, List items) {
        super(context, 0, items);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HistoryItemHolder holder;

        // A null view means no recycled row, so a new one is inflated and its holder built;
        // otherwise the holder is read from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.history_item, parent, false);
            holder = new HistoryItemHolder();
            holder.textA = (TextView) view.findViewById(R.id.txtA);
            holder.textB = (TextView) view.findViewById(R.id.txtB);
            holder.editButton = (ImageButton) view.findViewById(R.id.btnEdit);
            view.setTag(holder);
        } else {
            holder = (HistoryItemHolder) view.getTag();
        }

        HistoryEntry entry = (HistoryEntry) getItem(position);
        holder.textA.setText(entry.getFromLabel());
        holder.textB.setText(entry.getToLabel());
        // The edit button carries its entry as its tag, so a click handler can tell which entry
        // the button belongs to.
        holder.editButton.setTag(getItem(position));

        return view;
    }
}
