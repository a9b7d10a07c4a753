/*
 * Starts a search from a tapped history row by handing that row's HistoryEntry to
 * HistoryActivity.searchFromHistory.
 */
package net.lanmevel.lvivrouter.activity;

import android.view.View;
import android.widget.AdapterView;

import net.lanmevel.lvivrouter.c.HistoryEntry;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryActivity activity;

    HistoryItemClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires the adapter to hold HistoryEntry items, as HistoryAdapter does.
        HistoryEntry entry = (HistoryEntry) parent.getItemAtPosition(position);
        activity.searchFromHistory(entry);
    }
}
