/*
 * Supplies an expandable list of found routes. Each group is a pair of route lines with the same
 * route type and name, or a single line paired with itself, and its children are street names
 * under section headers. The constructor builds the pairs with groupRoutes and sorts them by route
 * name, then buildSections makes one SectionIndex per pair. Every child callback finds that index
 * by using the group's Pair as a map key. Group rows show stop labels from the caller's labels
 * map, and child rows come in two view types, street item or header.
 */
package net.lanmevel.lvivrouter.activity.results;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.lanmevel.function.CollectionUtils;
import net.lanmevel.lvivrouter.data.PlaceLabel;
import net.lanmevel.lvivrouter.data.RouteLine;
import net.lanmevel.lvivrouter.data.RouteStop;
import net.lanmevel.lvivrouter.data.Street;
import net.lanmevel.util.Pair;

import ua.lviv.router.R;

@SuppressWarnings("WeakerAccess")
public final class RouteResultsAdapter extends BaseExpandableListAdapter {

    private final static Comparator ROUTE_COMPARATOR = new PairRouteComparator();

    /**
     * Holds the pairs in sorted order, and an index into this list is the group position used by
     * every callback.
     */
    private final List groups;
    /**
     * Maps each Pair instance held in groups to its SectionIndex, so lookups through groups.get(i)
     * find the entry.
     */
    private final Map sections;
    /**
     * Maps a RouteStop to its PlaceLabel for the end labels of a group row. The caller's map is
     * stored as given.
     */
    private final Map labels;
    private final LayoutInflater inflater;

    @Override
    public final boolean areAllItemsEnabled( ) {
        return false;
    }

    @Override
    public final Object getChild( final int groupPosition, final int childPosition ) {

        var group = (Pair) groups.get(groupPosition);
        var section = (SectionIndex) sections.get(group);
        return section.itemAt(childPosition);
    }

    @Override
    public final long getChildId( final int groupPosition, final int childPosition ) {

        // Puts the group in the high 32 bits and the child in the low bits. For example, group 2
        // and child 5 give 8589934592 | 5 = 8589934597.
        return ((long) groupPosition << 32) | childPosition;
    }

    @Override
    public final View getChildView( final int groupPosition, final int childPosition, final boolean isLastChild, View convertedView, final ViewGroup parent ) {

        // Older platforms may hand back a view of the other child type, so it is checked here
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {

            var type = getChildType(groupPosition, childPosition);
            // Reads back the type that createChildView stored under R.id.text1. A mismatch
            // inflates a fresh view so a header is never bound into an item layout, or the
            // reverse.
            if (null == convertedView || type != (Integer) convertedView.getTag(R.id.text1)) {

                convertedView = createChildView(type, parent);
            }

            bindChild(groupPosition, childPosition, (ChildHolder) convertedView.getTag());

        } else {

            var type = getChildType(groupPosition, childPosition);
            // Newer list views recycle by getChildType, so a non-null convertedView already has
            // the right layout and is reused as it is.
            if (null == convertedView) {

                convertedView = createChildView(type, parent);
            }

            bindChild(groupPosition, childPosition, (ChildHolder) convertedView.getTag());
        }

        return convertedView;
    }

    private View createChildView( final int type, final ViewGroup parent ) {

        View view;

        // Type 0 is a street row and 1 is a section header, matching getChildType. Any other value
        // throws.
        if (0 == type) {

            view = inflater.inflate(R.layout.result_child_item, parent, false);

        } else if (1 == type) {

            view = inflater.inflate(R.layout.result_child_header, parent, false);

        } else {

            throw new IllegalArgumentException("Wrong type: " + type);
        }

        var tag = new ChildHolder();
        tag.text = (TextView) view.findViewById(R.id.text1);
        view.setTag(tag);
        // The type is stored under its own key next to the ChildHolder tag, because the pre-Froyo
        // branch of getChildView compares against it.
        view.setTag(R.id.text1, type);
        return view;
    }

    private void bindChild( int group, int child, ChildHolder holder ) {

        var routeGroup = (Pair) groups.get(group);
        var section = (SectionIndex) sections.get(routeGroup);
        // A non-null section label marks a header position. Any other entry is cast to Street.
        var sectionLabel = (String) section.sectionLabel(child);
        if (null != sectionLabel) {

            holder.text.setText(sectionLabel);

        } else {

            var street = (Street) section.itemAt(child);
            holder.text.setText(street.getName());
        }
    }

    @Override
    public final int getChildrenCount( final int groupPosition ) {

        var group = (Pair) groups.get(groupPosition);
        var section = (SectionIndex) sections.get(group);
        return section.count();
    }

    @Override
    public final long getGroupId( final int groupPosition ) {
        // The id is just the position. This matches hasStableIds only because this class assigns
        // groups once and never reorders it.
        return groupPosition;
    }

    @Override
    public final View getGroupView( final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent ) {

        // Only a newly inflated row gets a GroupHolder, and recycled rows reuse the one already in
        // their tag.
        if (null == convertView) {

            convertView = inflater.inflate(R.layout.route_item, parent, false);

            var tag = new GroupHolder();
            tag.routeName = (TextView) convertView.findViewById(R.id.txtRouteName);
            tag.street1 = (TextView) convertView.findViewById(R.id.txtStreet1);
            tag.street2 = (TextView) convertView.findViewById(R.id.txtStreet2);
            tag.street3 = (TextView) convertView.findViewById(R.id.txtStreet3);
            tag.mapButton = (ImageButton) convertView.findViewById(R.id.btnMap);
            convertView.setTag(tag);
        }

        var holder = (GroupHolder) convertView.getTag();
        Pair pair = getRouteGroup(groupPosition);
        var route = ((RouteLine) pair.first).getRoute();
        var streets = ((RouteLine) pair.first).getStreets();
        var stops = ((RouteLine) pair.first).getStops();
        // count is the index of the last street. With two or more streets both end labels are
        // shown, while one street (count 0) or none (count -1) falls to the single-label branch.
        int count = streets.size() - 1;
        if (count > 0) {

            var first = (RouteStop) CollectionUtils.first(stops);
            var last = (RouteStop) CollectionUtils.last(stops);
            // count / 2 picks the middle street: 5 streets give count 4 and index 2, and 2 streets
            // give count 1 and index 0.
            var middle = (Street) streets.get(count / 2);
            // A stop missing from labels makes .name throw NullPointerException.
            var firstLabel = ((PlaceLabel) labels.get(first)).name;
            var lastLabel = ((PlaceLabel) labels.get(last)).name;
            // When both ends share a label, street2 shows the middle street and street3 repeats
            // that label. Otherwise street2 holds the last label and street3 is hidden. Both
            // branches set street3's visibility because a recycled row may carry the other state.
            if (firstLabel.equals(lastLabel)) {

                holder.street2.setText(middle.getName());
                holder.street3.setText(lastLabel);
                holder.street3.setVisibility(View.VISIBLE);

            } else {

                holder.street2.setText(lastLabel);
                holder.street3.setVisibility(View.GONE);
            }

            holder.street1.setText(firstLabel);

        } else {

            // An empty stop list leaves street1 blank instead of reading stop 0.
            holder.street1.setText(stops.isEmpty() ? "" : ((PlaceLabel) labels.get(stops.get(0))).name);
            holder.street2.setText("");
            holder.street3.setVisibility(View.GONE);
        }
        holder.routeName.setText(route.getName());
        // The position is rebound on every call, so a recycled row's map button never keeps the
        // position of an earlier group.
        holder.mapButton.setTag(groupPosition);

        return convertView;
    }

    @Override
    public final int getChildTypeCount() {
        // Two child view types, 0 and 1, match what getChildType returns and what createChildView
        // accepts.
        return 2;
    }

    @Override
    public final int getChildType( final int groupPosition, final int childPosition ) {

        var group = (Pair) groups.get(groupPosition);
        var section = (SectionIndex) sections.get(group);
        return section.isHeader(childPosition) ? 1 : 0;
    }

    @Override
    public final int getGroupCount( ) {
        return groups.size();
    }

    @Override
    public final Object getGroup( final int groupPosition ) {
        return getRouteGroup(groupPosition);
    }

    @Override
    public final boolean hasStableIds( ) {
        return true;
    }

    @Override
    public final boolean isChildSelectable( final int groupPosition, final int childPosition ) {
        return false;
    }

    public final Pair getRouteGroup( final int groupPosition ) {
        return (Pair) groups.get(groupPosition);
    }

    /**
     * Pairs lines whose routes share a type and name. The first line waits in halves until a match
     * completes the pair in arrival order. For input A1, B1, A2, A3 this gives (A1,A2), and then
     * A3 and B1 are left over and each pairs with itself.
     */
    private static Collection groupRoutes( final Collection routes ) {

        var result = new ArrayList();

        Map halves = new HashMap();
        for (var route : (Collection<RouteLine>) routes) {

            // Pairing depends on two Pair.of keys built from equal type and name finding each
            // other in the HashMap. Including the type keeps same-named routes of different types
            // apart.
            Pair key = Pair.of(route.getRoute().getType(), route.getRoute().getName());
            var completed = (RouteLine) halves.remove(key);
            if (null == completed) {

                halves.put(key, route);

            } else {

                result.add(Pair.of(completed, route));
            }
        }

        // Leftover lines come out in HashMap order, which is unspecified, so the constructor's
        // sort is what fixes the final order.
        for (var entry : ((Set<Map.Entry>) halves.entrySet())) {
            result.add(Pair.of(entry.getValue(), entry.getValue()));
        }

        return result;
    }

    public RouteResultsAdapter( final Context context, final Collection routes, final Map labels ) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // groups has to be built first, because buildSections keys its map by those same pair
        // instances.
        groups = CollectionUtils.sortedCopy(groupRoutes(routes), ROUTE_COMPARATOR);
        sections = buildSections(context, groups);
        this.labels = labels;
    }

    /**
     * A self-paired line, detected by reference equality, gets one forward section. A real pair
     * gets a forward and a reverse section.
     */
    private static Map buildSections( Context context, List routes ) {

        Map map = new HashMap();

        for (var pair : (List<Pair>) routes) {

            var forward = (RouteLine) pair.first;
            var reverse = (RouteLine) pair.second;
            var lblForward = context.getString(R.string.hdrRouteForward, forward.getRoute().getName());
            var lblReverse = context.getString(R.string.hdrRouteReverse, reverse.getRoute().getName());
            if (forward == reverse) {

                map.put(pair, SectionIndex.singleSection(lblForward, forward.getStreets()));

            } else {

                // fromLists takes labels and street lists as parallel lists: index 0 is forward
                // and index 1 is reverse.
                map.put(pair, SectionIndex.fromLists(Arrays.asList(lblForward, lblReverse), Arrays.asList(forward.getStreets(), reverse.getStreets())));
            }
        }

        return map;
    }
}
