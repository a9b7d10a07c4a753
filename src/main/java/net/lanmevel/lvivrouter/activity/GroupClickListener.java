/*
 * Handles taps on group headers in the result activity's expandable list and keeps one route group
 * open at a time. Tapping an open group's header either deselects the taxi expand button (for a
 * null group) or clears expandedGroupIndex. It then returns false, so the list collapses the group
 * itself. Tapping a closed route group logs an analytics event, expands it, records it as
 * expandedGroupIndex and collapses the group that was open before. That collapse happens at once
 * on old platforms, or later through GroupCollapseRunnable after a smooth scroll. A closed null
 * group is left to the list's default toggle.
 */
package net.lanmevel.lvivrouter.activity;

import android.os.Build;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.google.analytics.tracking.android.EasyTracker;

import net.lanmevel.components.SmoothScrollToPosition;
import net.lanmevel.lvivrouter.data.Route;
import net.lanmevel.lvivrouter.routing.RouteStopRef;

import ua.lviv.router.R;

final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final ResultActivity activity;

    GroupClickListener(final ResultActivity resultActivity) {
        this.activity = resultActivity;
    }

    @Override
    public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition, final long id) {
        boolean handled = false;
        final ExpandableListAdapter adapter = activity.resultList.getExpandableListAdapter();
        if (parent.isGroupExpanded(groupPosition)) {
            // header tap on an expanded group
            if (adapter.getGroup(groupPosition) == null) {
                v.findViewById(R.id.btn_expand_taxi).setSelected(false);
            } else {
                // -1 means no route group is open; this is the value the branch below checks
                // before choosing what to collapse.
                activity.expandedGroupIndex = -1;
            }

        } else if (adapter.getGroup(groupPosition) != null) {
            // header tap on a collapsed group
            final Route route = ((RouteStopRef) parent.getExpandableListAdapter().getGroup(groupPosition)).getRoute();
            final String message = route.getType().name() + ' ' + route.getName();
            EasyTracker.getTracker().sendEvent("search_result", "expand_route", message, 0L);

            final int collapseIndex;
            // Both branches expand the tapped group and record it; they differ only in
            // collapseIndex. Example: with group 2 open, tapping group 5 expands 5, sets
            // expandedGroupIndex to 5 and keeps 2 to collapse afterwards.
            if (activity.expandedGroupIndex == -1 ||
                    activity.expandedGroupIndex == groupPosition)
            {
                // nothing opened or we are opening what we are closing - just open it
                collapseIndex = -1;
                parent.expandGroup(groupPosition);
                activity.expandedGroupIndex = groupPosition;
            } else {
                // collapse previously opened group later and open current group
                collapseIndex = activity.expandedGroupIndex;
                parent.expandGroup(groupPosition);
                activity.expandedGroupIndex = groupPosition;
            }

            // Returning true in both branches stops the list from toggling the group again after
            // expandGroup has opened it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
            {
                // no smooth scrolling: collapse and select at once
                if (collapseIndex >= 0) parent.collapseGroup(collapseIndex);
                parent.setSelectedGroup(groupPosition);
                handled = true;
            } else {
                // The smooth scroll takes a flat list position, so the group index is packed and
                // mapped to its row among all visible groups and children.
                final int pos = parent.getFlatListPosition(
                        ExpandableListView.getPackedPositionForGroup(groupPosition)
                );
                new SmoothScrollToPosition(parent).smoothScrollToPosition(pos);
                // The old group is collapsed and the new one selected only after 400 ms, once the
                // smooth scroll has had time to run.
                parent.postDelayed(new GroupCollapseRunnable(this, collapseIndex, parent, groupPosition), 400);
                handled = true;
            }
        }

        return handled;
    }
}
