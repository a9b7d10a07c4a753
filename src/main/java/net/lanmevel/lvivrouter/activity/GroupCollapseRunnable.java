/*
 * Deferred second half of a group expansion posted by GroupClickListener: when run, it collapses
 * the previously open group if collapseIndex is zero or more (-1 means none), then selects the
 * newly opened group so the list shows it.
 */
package net.lanmevel.lvivrouter.activity;

import android.widget.ExpandableListView;

final class GroupCollapseRunnable implements Runnable {
    final GroupClickListener owner;
    private final int collapseIndex;
    private final ExpandableListView listView;
    private final int selectedIndex;

    GroupCollapseRunnable(final GroupClickListener groupClickListener, final int collapseIndex,
                          final ExpandableListView listView, final int selectedIndex) {
        this.owner = groupClickListener;
        this.collapseIndex = collapseIndex;
        this.listView = listView;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void run() {
        if (collapseIndex >= 0) listView.collapseGroup(collapseIndex);
        listView.setSelectedGroup(selectedIndex);
    }
}
