/*
 * Feeds an expandable list with transit search results: trip legs, routes, or nearby routes, each
 * mixed with a taxi section. One of three factories picks the mode. The constructor then groups
 * and orders the references, wraps them as value sources, and builds a flat SectionIndex in which
 * header rows and items share group positions. Each route group's children are stop lists, built
 * lazily from segmentsByRef. That map starts with null values and is filled later through addLegs,
 * so a group shows one progress row until its segments arrive. Place labels arrive separately
 * through addPlaces, and both calls trigger notifyDataSetChanged so visible rows are rebound.
 */
package net.lanmevel.lvivrouter.activity.results;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.lanmevel.function.CollectionUtils;
import net.lanmevel.function.Predicate;
import net.lanmevel.function.Transformer;
import net.lanmevel.lvivrouter.data.PlaceLabel;
import net.lanmevel.lvivrouter.data.Route;
import net.lanmevel.lvivrouter.data.RouteStop;
import net.lanmevel.lvivrouter.data.Street;
import net.lanmevel.lvivrouter.data.Taxi;
import net.lanmevel.lvivrouter.geo.GeoPoint;
import net.lanmevel.lvivrouter.routing.LegChain;
import net.lanmevel.lvivrouter.routing.RouteLeg;
import net.lanmevel.lvivrouter.routing.RouteStopRef;
import net.lanmevel.lvivrouter.routing.RouteTimes;
import net.lanmevel.lvivrouter.routing.SegmentPath;
import net.lanmevel.util.Pair;

import ua.lviv.router.R;

public final class ResultAdapter extends BaseExpandableListAdapter {
    /**
     * getGroupType and getChildType return enum ordinals, so these counts keep every returned type
     * within the range the list view allows.
     */
    private static int groupTypeCount = ResultType.values().length;
    private static int childTypeCount = ItemKind.values().length;
    /**
     * Placeholder used only to build EMPTY_PLACE.
     */
    private static final Street EMPTY_STREET = new Street(0, "", GeoPoint.UNSET);
    /**
     * placeLabel returns this when no label has arrived for a stop yet, so binding can read name
     * and address without null checks.
     */
    private static final PlaceLabel EMPTY_PLACE = new PlaceLabel("", EMPTY_STREET, "", "");
    /**
     * Wraps each route reference in a ValueHolder; groupTypeAt and the bind methods later cast
     * every group item to ValueSource.
     */
    private static final Transformer ROUTE_ITEM_TRANSFORMER = new RouteItemTransformer();
    private static final Transformer TAXI_TRANSFORMER = new TaxiWrapper();

    /**
     * Legs that match this predicate go to the first-class section in the constructor and the rest
     * go to the second-class section.
     */
    static final Predicate FIRST_CLASS_PREDICATE = new ShortWalkFilter();
    /**
     * Orders route rows in the routes and nearby modes after round trips have been paired.
     */
    static final Comparator SORT_COMPARATOR = new RouteStopRefComparator();
    private final LayoutInflater inflater;
    private final Context context;
    private final Drawable busIcon;
    private final Drawable tramIcon;
    private final Drawable trolleybusIcon;
    /**
     * Maps a RouteStopRef to its child SectionIndex. A null value is stored when segments were not
     * yet loaded, which keeps the key present so addLegs knows the group was already asked for.
     */
    private final Map sectionCache;
    /**
     * Keyed by every input reference, in input order. Values stay null until addLegs supplies the
     * SegmentPath for that reference.
     */
    private final Map segmentsByRef;
    /**
     * RouteStop to PlaceLabel, filled by addPlaces and read through placeLabel.
     */
    private final Map placeLabels = new HashMap();
    /**
     * Flat list of all groups: section header rows plus wrapped route and taxi items.
     */
    private final SectionIndex sectionIndex;
    /**
     * True only in legs mode; the casts to RouteLeg in isCompound and bindGroup depend on it.
     */
    private final boolean withLegs;

    /**
     * Exactly one of legs, routes and nearby is non-null when called through the factories. Legs
     * is tested first, then nearby, and otherwise routes is used.
     */
    private ResultAdapter(Context context, Iterable legs, Iterable routes, Iterable nearby, Iterable taxis) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        final Resources res = context.getResources();
        busIcon = res.getDrawable(R.drawable.icon_bus);
        tramIcon = res.getDrawable(R.drawable.icon_tram);
        trolleybusIcon = res.getDrawable(R.drawable.icon_trolleybus);
        sectionCache = new HashMap();
        if (legs != null) {
            // Every leg becomes a key with a null segment, so addLegs can later fill values for
            // known legs only.
            segmentsByRef = toNullValuedMap(legs);
            final Iterable taxiItems = CollectionUtils.transformIterable(taxis, TAXI_TRANSFORMER);
            final Collection class1 = new ArrayList(), class2 = new ArrayList();
            // Matching legs go into class1 and the others into class2.
            CollectionUtils.partition(legs, class1, class2, FIRST_CLASS_PREDICATE);
            // With no first-class leg there is one leg section titled with the single-section
            // string. Its order relative to taxis depends on the time of day.
            if (class1.isEmpty()) {
                final Collection items2 = CollectionUtils.transformCollection(class2, ROUTE_ITEM_TRANSFORMER);
                SectionIndex sections2 = SectionIndex.singleSection(new FixedSectionTitle(R.string.ghdrClass2_single), items2);
                SectionIndex sectionsTaxi = SectionIndex.singleSection(new FixedSectionTitle(R.string.ghdrTaxi), taxiItems);
                // From 22:00 to 07:59 taxis are listed before the route section.
                if (isNight()) {
                    sectionIndex = SectionIndex.concat(sectionsTaxi, sections2);
                } else {
                    sectionIndex = SectionIndex.concat(sections2, sectionsTaxi);
                }
            } else {
                final Collection items1 = CollectionUtils.transformCollection(class1, ROUTE_ITEM_TRANSFORMER);
                final Collection items2 = CollectionUtils.transformCollection(class2, ROUTE_ITEM_TRANSFORMER);
                SectionIndex sections1 = SectionIndex.singleSection(new FixedSectionTitle(R.string.ghdrClass1_many), items1);
                SectionIndex sections2 = SectionIndex.singleSection(new FixedSectionTitle(R.string.ghdrClass2_many), items2);
                SectionIndex sectionsTaxi = SectionIndex.singleSection(new FixedSectionTitle(R.string.ghdrTaxi), taxiItems);
                SectionIndex classIndex;
                if (isNight()) {
                    classIndex = SectionIndex.concat(sectionsTaxi, sections1);
                } else {
                    classIndex = SectionIndex.concat(sections1, sectionsTaxi);
                }
                // The second-class section is appended last and only when it has legs. By day the
                // order is class1, taxi, class2; at night it is taxi, class1, class2.
                if (! class2.isEmpty()) {
                    classIndex = SectionIndex.concat(classIndex, sections2);
                }
                sectionIndex = classIndex;
            }
            withLegs = true;
        } else if (nearby != null) {
            // The nearby and routes branches differ only in their source. In both, taxis always
            // come first and routes use the nearby title.
            segmentsByRef = toNullValuedMap(nearby);
            // Two references sharing route type and name collapse into one RoundTripRef row
            // before sorting.
            final List items = pairRoundTrips(nearby);
            // Sorting happens after pairing, so the order of leftovers coming from HashMap
            // iteration in pairRoundTrips does not reach the screen.
            Collections.sort(items, SORT_COMPARATOR);
            final List routeItems = CollectionUtils.transformList(items, ROUTE_ITEM_TRANSFORMER);
            final Iterable taxiItems = CollectionUtils.transformIterable(taxis, TAXI_TRANSFORMER);
            SectionIndex sectionsRoutes = SectionIndex.singleSection(new FixedSectionTitle(R.string.ghdrRoutesNearby), routeItems);
            SectionIndex sectionsTaxi = SectionIndex.singleSection(new FixedSectionTitle(R.string.ghdrTaxi), taxiItems);
            sectionIndex = SectionIndex.concat(sectionsTaxi, sectionsRoutes);
            withLegs = false;
        } else {
            // Routes mode: identical to the nearby branch, with the same section titles.
            segmentsByRef = toNullValuedMap(routes);
            final List items = pairRoundTrips(routes);
            Collections.sort(items, SORT_COMPARATOR);
            final List routeItems = CollectionUtils.transformList(items, ROUTE_ITEM_TRANSFORMER);
            final Iterable taxiItems = CollectionUtils.transformIterable(taxis, TAXI_TRANSFORMER);
            SectionIndex sectionsRoutes = SectionIndex.singleSection(new FixedSectionTitle(R.string.ghdrRoutesNearby), routeItems);
            SectionIndex sectionsTaxi = SectionIndex.singleSection(new FixedSectionTitle(R.string.ghdrTaxi), taxiItems);
            sectionIndex = SectionIndex.concat(sectionsTaxi, sectionsRoutes);
            withLegs = false;
        }
    }

    /**
     * Legs mode: groups can be compound, and rows show stops, addresses and travel time.
     */
    public static ResultAdapter ofLegs(Context context, Iterable legs, Iterable taxis) {
        return new ResultAdapter(context, legs, null, null, taxis);
    }

    /**
     * Routes mode: matching route references are paired into round trips, and rows show only the
     * route name.
     */
    public static ResultAdapter ofRoutes(Context context, Iterable routes, Iterable taxis) {
        return new ResultAdapter(context, null, routes, null, taxis);
    }

    /**
     * Nearby mode: built the same way as routes mode.
     */
    public static ResultAdapter ofNearby(Context context, Iterable nearby, Iterable taxis) {
        return new ResultAdapter(context, null, null, nearby, taxis);
    }

    /**
     * Uses the device's default time zone. For example, hour 23 or 7 counts as night, while hour 8
     * or 21 does not.
     */
    private static boolean isNight() {
        final Calendar calendar = Calendar.getInstance();
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour >= 22 || hour < 8;
    }

    /**
     * Labels added later overwrite earlier ones for the same stop. The notify call rebinds visible
     * rows so addresses replace the empty placeholders.
     */
    public final void addPlaces(Map places) {
        placeLabels.putAll(places);
        notifyDataSetChanged();
    }

    /**
     * Stores the supplied segments, then rebuilds children only for references already present in
     * sectionCache. Other references are built lazily on first request through cachedChildren.
     */
    public final void addLegs(Map legs) {
        segmentsByRef.putAll(legs);
        final Set keys = legs.keySet();
        for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
            final RouteStopRef ref = (RouteStopRef) iter.next();
            // A reference with no cache entry has never been expanded or measured, so building it
            // now would be wasted work.
            if (! sectionCache.containsKey(ref)) {
                continue;
            }
            final SectionIndex children = buildChildren(ref);
            sectionCache.put(ref, children);
        }
        notifyDataSetChanged();
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public final long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final int getGroupCount() {
        return sectionIndex.count();
    }

    @Override
    public final int getGroupTypeCount() {
        return groupTypeCount;
    }

    @Override
    public final int getGroupType(final int groupPosition) {
        return groupTypeAt(groupPosition).ordinal();
    }

    /**
     * A null item is a section header. A RouteStopRef is compound only in legs mode when the leg
     * has a following leg, and any other item is a taxi.
     */
    private ResultType groupTypeAt(final int groupPosition) {
        final ValueSource item = (ValueSource) sectionIndex.itemAt(groupPosition);
        final ResultType groupType;
        if (item == null) {
            groupType = ResultType.HEADER;
        } else {
            final Object object = item.get();
            if (object instanceof RouteStopRef) {
                groupType = isCompound((RouteStopRef) object) ? ResultType.COMPOUND_ROUTE : ResultType.DIRECT_ROUTE;
            } else {
                groupType = ResultType.TAXI;
            }
        }
        return groupType;
    }

    /**
     * Headers have no children and a taxi has one child per phone number. A route has the row
     * count of its child index, or exactly one progress row while its first segment is unloaded.
     */
    @Override
    public final int getChildrenCount(final int groupPosition) {
        final ValueSource item = (ValueSource) sectionIndex.itemAt(groupPosition);
        final int count;
        if (item == null) {
            count = 0;
        } else {
            final Object object = item.get();
            if (object instanceof Taxi) {
                final Taxi taxi = (Taxi) object;
                count = taxi.getPhoneNumbers().size();
            } else {
                final SectionIndex children = cachedChildren((RouteStopRef) object);
                count = children == null ? 1 : children.count();
            }
        }
        return count;
    }

    private boolean isCompound(final RouteStopRef ref) {
        // withLegs is tested first so the cast to RouteLeg is reached only in legs mode, where
        // every reference is a RouteLeg.
        return withLegs && ((RouteLeg) ref).hasNextLeg();
    }

    /**
     * A null build result is cached too, so the next call tries again, and addLegs sees the key
     * and rebuilds it when segments arrive.
     */
    private SectionIndex cachedChildren(final RouteStopRef ref) {
        SectionIndex children = (SectionIndex) sectionCache.get(ref);
        if (children == null) {
            children = buildChildren(ref);
            sectionCache.put(ref, children);
        }
        return children;
    }

    /**
     * Returns null when the first segment is missing. Otherwise it returns one titled section per
     * part: two for compound legs (first route, then next route), two for round trips (direct,
     * then reverse), and one for a direct route.
     */
    private SectionIndex buildChildren(final RouteStopRef ref) {
        SectionIndex children = null;
        List leg1 = null, leg2 = null;
        SegmentPath segment = segmentsFor(ref, 0);
        if (segment != null) {
            leg1 = (List) segment.getStops();
            if (isCompound(ref)) {
                if (segment != null) {
                    // For compound legs the second stop list follows the first segment's getNext
                    // link. It stays null if that segment is absent.
                    segment = segment.getNext();
                }
                if (segment != null) {
                    leg2 = (List) segment.getStops();
                }
                // Compound references are LegChain instances. Each section title is built from the
                // route name of its own leg.
                final LegChain legChain = (LegChain) ref;
                final CharSequence label1 = context.getString(R.string.hdrCompoundRoute1, legChain.getRoute().getName());
                final CharSequence label2 = context.getString(R.string.hdrCompoundRoute2,((RouteStopRef) legChain.getNext()).getRoute().getName());
                children = SectionIndex.fromLists(Arrays.asList(label1, label2), Arrays.asList(leg1, leg2));
            } else if (ref instanceof RoundTripRef) {
                final CharSequence label1 = context.getString(R.string.hdrDirectRoute, ref.getRoute().getName());
                final CharSequence label2 = context.getString(R.string.hdrRouteReverse, ref.getRoute().getName());
                // The reverse list comes from the second reference of the pair, looked up
                // separately in segmentsByRef.
                segment = segmentsFor(ref, 1);
                leg2 = (List) segment.getStops();
                children = SectionIndex.fromLists(Arrays.asList(label1, label2), Arrays.asList(leg1, leg2));
            } else {
                final CharSequence label = context.getString(R.string.hdrDirectRoute, ref.getRoute().getName());
                children = SectionIndex.singleSection(label, leg1);
            }
        }
        return children;
    }

    /**
     * Pairs references by route type and name. The first of a pair waits in the buffer, and the
     * next match forms a RoundTripRef and clears the slot. For example, tram "1" A, bus "5" B,
     * tram "1" C and tram "1" D give RoundTrip(A, C), then B and D unpaired.
     */
    private static List pairRoundTrips(final Iterable refs) {
        final List result = new ArrayList();
        final Map buffer = new HashMap();
        for (Iterator iter = refs.iterator(); iter.hasNext(); ) {
            final RouteStopRef ref = (RouteStopRef) iter.next();
            Route route = ref.getRoute();
            final Pair pair = Pair.of(route.getType(), route.getName());
            RouteStopRef other = (RouteStopRef) buffer.remove(pair);
            if (other == null) {
                buffer.put(pair, ref); continue;
            }
            result.add(new RoundTripRef(other, ref));
        }
        // Unmatched references follow the pairs in HashMap order; callers sort the result
        // afterwards.
        for (Iterator iter = buffer.values().iterator(); iter.hasNext(); ) {
            result.add(iter.next());
        }
        return result;
    }

    /**
     * Direction 0 is the first stop list and direction 1 the second. Round trips look up their
     * forward and reverse references, compound legs follow getNext from the first segment, and
     * direct routes have no second list.
     */
    private SegmentPath segmentsFor(final RouteStopRef ref, final int direction) {
        final SegmentPath result;
        if (ref instanceof RoundTripRef) {
            final RoundTripRef pair = (RoundTripRef) ref;
            result = direction == 0
                ? (SegmentPath) segmentsByRef.get(pair.forward)
                : (SegmentPath) segmentsByRef.get(pair.reverse);
        } else if (isCompound(ref)) {
            result = direction == 0
                ? (SegmentPath) segmentsByRef.get(ref)
                : ((SegmentPath) segmentsByRef.get(ref)).getNext();
        } else {
            result = direction == 0 ? (SegmentPath) segmentsByRef.get(ref) : null;
        }
        return result;
    }

    @Override
    public final Object getGroup(final int groupPosition) {
        return routeAt(groupPosition);
    }

    private RouteStopRef routeAt(final int groupPosition) {
        RouteStopRef ref = null;
        final ValueSource item = (ValueSource) sectionIndex.itemAt(groupPosition);
        if (item != null) {
            final Object object = item.get();
            ref = (RouteStopRef) ((object instanceof RouteStopRef) ? object : null);
        }
        return ref;
    }

    @Override
    public final Object getChild(final int groupPosition, final int childPosition) {
        // The cast to Street yields null on section title rows, where the child index holds no
        // item.
        final SectionIndex children = cachedChildren(routeAt(groupPosition));
        return children == null ? null : (Street) children.itemAt(childPosition);
    }

    @Override
    public final long getChildId(final int groupPosition, final int childPosition) {
        // The group goes in the high 32 bits and the child in the low bits. For example, group 3
        // and child 5 give 3 << 32 | 5 = 12884901893.
        return ((long) groupPosition << 32) | childPosition;
    }

    @Override
    public final View getGroupView(final int groupPosition, final boolean isExpanded,
            View view, final ViewGroup parent) {
        // On platforms before FROYO the recycled view may belong to another group type, so its
        // root id is checked and the view is inflated again if it does not match. Taxi views never
        // match and are always recreated there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            final ResultType groupType = groupTypeAt(groupPosition);
            if (view != null) {
                final int existingViewTypeId = view.getId();
                if (! (
                       (groupType == ResultType.DIRECT_ROUTE && existingViewTypeId == R.id.layResultDirect)
                    || (groupType == ResultType.COMPOUND_ROUTE && existingViewTypeId == R.id.layResultDirect)
                    || (groupType == ResultType.HEADER && existingViewTypeId == R.id.text1))) {
                    view = createGroupView(groupType, parent);
                } else {
                    final GroupHolder holder = (GroupHolder) view.getTag();
                    // A recycled route view may have been created for the other kind, and
                    // createGroupView hid the compound fields for direct rows.
                    setVisibilities(isExpanded, groupType == ResultType.COMPOUND_ROUTE,
                        holder.routeText2, holder.routeSeparator, holder.stationChangeText,
                        holder.addressChangeText, holder.capStationChange, holder.capAddressChange);
                }
            } else {
                view = createGroupView(groupType, parent);
            }
            bindGroup(groupType, groupPosition, isExpanded, (GroupHolder) view.getTag());
        } else {
            final ResultType groupType = groupTypeAt(groupPosition);
            // From FROYO onward the list uses getGroupType to hand back a view of the same type,
            // so any non-null view can be rebound as is.
            if (view == null) {
                view = createGroupView(groupType, parent);
            }
            bindGroup(groupType, groupPosition, isExpanded, (GroupHolder) view.getTag());
        }
        return view;
    }

    /**
     * Fills a GroupHolder with the views each type needs and stores it as the view's tag, which
     * getGroupView and bindGroup rely on.
     */
    private View createGroupView(final ResultType groupType, final ViewGroup parent) {
        final View view;
        final GroupHolder holder = new GroupHolder();
        if (groupType == ResultType.DIRECT_ROUTE || groupType == ResultType.COMPOUND_ROUTE) {
            view = inflater.inflate(R.layout.result_group_item, parent, false);
            holder.routeText1 = (TextView) view.findViewById(R.id.txtRoute1);
            holder.routeText2 = (TextView) view.findViewById(R.id.txtRoute2);
            holder.routeSeparator = (TextView) view.findViewById(R.id.txtRouteSeparator);
            holder.stationAText = (TextView) view.findViewById(R.id.txtStationA);
            holder.stationBText = (TextView) view.findViewById(R.id.txtStationB);
            holder.stationChangeText = (TextView) view.findViewById(R.id.txtStationChange);
            holder.addressAText = (TextView) view.findViewById(R.id.txtAddressA);
            holder.addressBText = (TextView) view.findViewById(R.id.txtAddressB);
            holder.addressChangeText = (TextView) view.findViewById(R.id.txtAddressChange);
            holder.capStationChange = (TextView) view.findViewById(R.id.capStationChange);
            holder.capAddressChange = (TextView) view.findViewById(R.id.capAddressChange);
            holder.timeText = (TextView) view.findViewById(R.id.txtTime);
            holder.mapButton = (ImageButton) view.findViewById(R.id.btnMap);
            // A direct row hides the second route, the separator and the change-stop fields at
            // creation.
            if (groupType == ResultType.DIRECT_ROUTE) {
                holder.routeSeparator.setVisibility(View.GONE);
                holder.routeText2.setVisibility(View.GONE);
                holder.stationChangeText.setVisibility(View.GONE);
                holder.addressChangeText.setVisibility(View.GONE);
                holder.capStationChange.setVisibility(View.GONE);
                holder.capAddressChange.setVisibility(View.GONE);
            }
            // Outside legs mode the row shows only the route name and map button, so stop, address
            // and time cells are hidden.
            if (! withLegs) {
                view.findViewById(R.id.capStationA).setVisibility(View.GONE);
                view.findViewById(R.id.capStationB).setVisibility(View.GONE);
                view.findViewById(R.id.capAddressA).setVisibility(View.GONE);
                view.findViewById(R.id.capAddressB).setVisibility(View.GONE);
                view.findViewById(R.id.capTime).setVisibility(View.GONE);
                holder.stationAText.setVisibility(View.GONE);
                holder.addressAText.setVisibility(View.GONE);
                holder.stationBText.setVisibility(View.GONE);
                holder.addressBText.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.GONE);
            }
        } else if (groupType == ResultType.HEADER) {
            view = inflater.inflate(R.layout.result_group_header, parent, false);
            holder.headerText = (TextView) view.findViewById(R.id.text1);
        } else if (groupType == ResultType.TAXI) {
            view = inflater.inflate(R.layout.result_group_taxi, parent, false);
            holder.taxiLayout = view.findViewById(R.id.lay_taxi);
            holder.taxiNameText = (TextView) view.findViewById(R.id.txt_taxi_name);
            holder.taxiPhoneText = (TextView) view.findViewById(R.id.txt_taxi_phone);
            holder.taxiExpandButton = (ImageButton) view.findViewById(R.id.btn_expand_taxi);
        } else {
            throw new IllegalArgumentException("Unknown groupType: " + groupType);
        }
        view.setTag(holder);
        return view;
    }

    private void bindGroup(final ResultType groupType, final int groupPosition, final boolean isExpanded,
            final GroupHolder holder) {
        if (groupType == ResultType.HEADER) {
            // The header's resource is chosen by the number of sections in the whole index: the
            // one-section string when there is exactly one label, otherwise the many-sections
            // string.
            final SectionTitle title = (SectionTitle) sectionIndex.sectionLabel(groupPosition);
            String headerText;
            if (title == null) {
                headerText = null;
            } else if (sectionIndex.labels.length == 1) {
                headerText = context.getString(title.oneSectionRes());
            } else {
                headerText = context.getString(title.manySectionsRes());
            }
            holder.headerText.setText(headerText);
        } else if (groupType == ResultType.TAXI) {
            final Object value = ((ValueSource) sectionIndex.itemAt(groupPosition)).get();
            final Taxi taxi = (Taxi) ((value instanceof Taxi) ? value : null);
            holder.taxiNameText.setText(taxi.getName());
            // When expanded, the phone preview is hidden because the child rows list every number.
            // When collapsed, the first number is shown and the layout carries its tags.
            if (isExpanded) {
                holder.taxiPhoneText.setVisibility(View.GONE);
                holder.taxiLayout.setClickable(false);
            } else {
                // Each phone entry is a Pair whose second value is displayed and whose first value
                // is stored as the phone tag.
                final Pair phoneNumber = (Pair) CollectionUtils.first(taxi.getPhoneNumbers());
                holder.taxiPhoneText.setText((CharSequence) phoneNumber.second);
                holder.taxiPhoneText.setVisibility(View.VISIBLE);
                holder.taxiLayout.setClickable(true);
                holder.taxiLayout.setTag(R.id.tag_taxi_phone, phoneNumber.first);
                holder.taxiLayout.setTag(R.id.tag_taxi_priority, Integer.valueOf(taxi.getPriority()));
                // Position 0 marks the collapsed preview; child rows use childPosition + 1, so the
                // first child is 1.
                holder.taxiLayout.setTag(R.id.tag_taxi_phone_position, Integer.valueOf(0));
            }
            holder.taxiExpandButton.setTag(Integer.valueOf(groupPosition));
        } else {
        	boolean compound = groupType == ResultType.COMPOUND_ROUTE;
            RouteStopRef ref = routeAt(groupPosition);
            Route route = ref.getStop().getRoute();
            holder.routeText1.setText(route.getName());
            holder.routeText1.setCompoundDrawablesWithIntrinsicBounds(routeIcon(route), null, null, null);
            // The map button carries the reference as its plain tag and the group position under
            // the btnMap key.
            holder.mapButton.setTag(ref);
            holder.mapButton.setTag(R.id.btnMap, Integer.valueOf(groupPosition));
            if (withLegs) {
            	PlaceLabel pl;
                RouteLeg leg;
                // Stop A is the leg's starting stop. Its label falls back to EMPTY_PLACE until
                // addPlaces supplies it.
                pl = placeLabel(ref.getStop());
                holder.stationAText.setText(pl.name);
                holder.addressAText.setText(pl.address);
                String time = "";
                if (withLegs) {
                    // Travel time comes from RouteTimes and is formatted through the txtTravelTime
                    // string.
                    int travelTime = RouteTimes.travelTime((RouteLeg) ref);
                    time = context.getString(R.string.txtTravelTime, Integer.valueOf(travelTime));
                }
                holder.timeText.setText(time);
                if (compound) {
                	// For compound legs the change stop is where the next leg starts, and the end
                	// stop is where that leg ends. The second route icon reflects the next leg's
                	// route.
                	leg = ((RouteLeg)ref).getNextLeg();
                	route = leg.getRoute();
                	PlaceLabel changeLabel = placeLabel(leg.getStop());
                	PlaceLabel endLabel = placeLabel(leg.getTo());
                	setVisibilities(isExpanded, compound, holder.stationChangeText, holder.addressChangeText,
                	        holder.capStationChange, holder.capAddressChange);
                	holder.stationChangeText.setText(changeLabel.name);
                	holder.addressChangeText.setText(changeLabel.address);
                	holder.stationBText.setText(endLabel.name);
                	holder.addressBText.setText(endLabel.address);
                	holder.routeText2.setText(route.getName());
                	holder.routeText2.setCompoundDrawablesWithIntrinsicBounds(routeIcon(route), null, null, null);
                } else {
                	// For a direct leg the end stop is the leg's own destination.
                	pl = placeLabel(((RouteLeg) ref).getTo());
                	holder.stationBText.setText(pl.name);
                	holder.addressBText.setText(pl.address);
                }
            }
        }
    }

    /**
     * Visibility is decided by each view's id: the separator and second route show for compound
     * rows, change fields show only when the row is both compound and expanded, and any other id
     * is shown. For example, a collapsed compound row shows the second route but hides the change
     * captions.
     */
    private static void setVisibilities(final boolean isExpanded, final boolean compound, final View... views) {
        for (int i = 0; i < views.length; i ++) {
            final View view = views[i];
            final boolean visible;
            switch (view.getId()) {
                case R.id.txtRouteSeparator: case R.id.txtRoute2: visible = compound; break;
                case R.id.capStationChange: case R.id.capAddressChange:
                case R.id.txtStationChange: case R.id.txtAddressChange: visible = isExpanded && compound; break;
                default: visible = true;
            }
            final int visibility = visible ? View.VISIBLE : View.GONE;
            // Visibility is changed only when it differs from the current state.
            if (view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }

    @Override
    public final int getChildType(final int groupPosition, final int childPosition) {
        return childTypeAt(groupPosition, childPosition).ordinal();
    }

    /**
     * Taxi groups yield phone rows. Route groups yield PROGRESS while segments are unloaded,
     * HEADER on section title rows, and STREET otherwise.
     */
    private ItemKind childTypeAt(final int groupPosition, final int childPosition) {
        final Object value = ((ValueSource) sectionIndex.itemAt(groupPosition)).get();
        final ItemKind childType;
        if (value instanceof Taxi) {
            childType = ItemKind.TAXI_PHONE;
        } else {
            final SectionIndex children = cachedChildren((RouteStopRef) value);
            childType = children == null
                ? ItemKind.PROGRESS
                : children.isHeader(childPosition)
                    ? ItemKind.HEADER
                    : ItemKind.STREET;
        }
        return childType;
    }

    @Override
    public final int getChildTypeCount() {
        return childTypeCount;
    }

    @Override
    public final View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
            View view, final ViewGroup parent) {
        // Before FROYO a recycled child view may be of another kind. The kind stored at creation
        // is compared with the needed one before the view is reused.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            final ItemKind childType = childTypeAt(groupPosition, childPosition);
            if (view != null) {
                // The child type is stored under R.id.text1 by createChildView
                final int viewType = ((ItemKind) view.getTag(R.id.text1)).ordinal();
                if (childType.ordinal() != viewType) {
                    view = createChildView(childType, parent);
                }
            } else {
                view = createChildView(childType, parent);
            }
            bindChild(groupPosition, childPosition, (ChildHolder) view.getTag());
        } else {
            final ItemKind childType = childTypeAt(groupPosition, childPosition);
            if (view == null) {
                view = createChildView(childType, parent);
            }
            bindChild(groupPosition, childPosition, (ChildHolder) view.getTag());
        }
        return view;
    }

    /**
     * Progress rows reuse the street layout. The kind is stored under the text1 tag key next to
     * the holder, for the check in getChildView.
     */
    private View createChildView(final ItemKind childType, ViewGroup parent) {
        final View view;
        if (childType == ItemKind.STREET) {
            view = inflater.inflate(R.layout.result_child_item, parent, false);
        } else if (childType == ItemKind.TAXI_PHONE) {
            view = inflater.inflate(R.layout.result_child_taxi_phone, parent, false);
        } else if (childType == ItemKind.HEADER) {
            view = inflater.inflate(R.layout.result_child_header, parent, false);
        } else {
            view = inflater.inflate(R.layout.result_child_item, parent, false);
        }
        final ChildHolder holder = new ChildHolder();
        holder.text = (TextView) view.findViewById(R.id.text1);
        view.setTag(holder);
        view.setTag(R.id.text1, childType);
        return view;
    }

    private void bindChild(final int groupPosition, final int childPosition,
            final ChildHolder holder) {
        final Object groupValue = ((ValueSource) sectionIndex.itemAt(groupPosition)).get();
        if (groupValue instanceof RouteStopRef) {
            final RouteStopRef ref = (RouteStopRef) groupValue;
            final SectionIndex children = cachedChildren(ref);
            if (children == null) {
                // While segments load, the single child shows an ellipsis and any chain icon left
                // from a recycled row is cleared.
                holder.text.setText("\u2026");
                holder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                final Street street = (Street) children.itemAt(childPosition);
                if (street != null) {
                    holder.text.setText(street.getName());
                    int offset = 0;
                    // Each section takes its size plus one rows, with the title first. With
                    // sections of 3 and 4 stops, position 6 skips the first section (rows 0–3), so
                    // offset is 4 and 6 - 4 - 1 = 1 is the stop's index in the second list.
                    for (int i = 0; i < children.sections.length; i ++) {
                        final List group = children.sections[i];
                        int groupSize = group.size();
                        groupSize += 1; // Add 1 for the group title 
                        if (offset + groupSize <= childPosition) {
                            offset += groupSize;
                            continue;
                        }
                        SegmentPath segment = segmentsFor(ref, children.sectionForPosition(childPosition));
                        int drawableResId;
                        // The segment's flag for that stop picks the chain icon. Values 1–4 map to
                        // filled, top, middle and end, and any other value maps to empty.
                        switch (segment.getFlag(childPosition - offset - 1)) {
                            case 1: drawableResId = R.drawable.chain_filled; break;
                            case 2: drawableResId = R.drawable.chain_top; break;
                            case 3: drawableResId = R.drawable.chain_middle; break;
                            case 4: drawableResId = R.drawable.chain_end; break;
                            default: drawableResId = R.drawable.chain_empty;
                        }
                        holder.text.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
                        return;
                    }
                    // Reached only when the position lies beyond every section.
                    throw new IndexOutOfBoundsException(childPosition + " >= " + offset);
                } else {
                    // A null item marks a section title row, so the section's label is shown.
                    final CharSequence header = (CharSequence) children.sectionLabel(childPosition);
                    holder.text.setText(header);
                }
            }
        } else if (groupValue instanceof Taxi) {
            final Taxi taxi = (Taxi) groupValue;
            // The phone text and the stored tags match the collapsed group preview. The position
            // is shifted by one so that 0 stays reserved for the preview.
            final Pair phoneNumber = (Pair) taxi.getPhoneNumbers().get(childPosition);
            holder.text.setText((CharSequence) phoneNumber.second);
            holder.text.setTag(R.id.tag_taxi_phone, phoneNumber.first);
            holder.text.setTag(R.id.tag_taxi_priority, Integer.valueOf(taxi.getPriority()));
            holder.text.setTag(R.id.tag_taxi_phone_position, Integer.valueOf(childPosition + 1));
        }
    }

    @Override
    public final boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return false;
    }

    /**
     * Stops without a received label get EMPTY_PLACE, whose name and address come from empty
     * strings.
     */
    private PlaceLabel placeLabel(final RouteStop stop) {
        final PlaceLabel pl = (PlaceLabel) placeLabels.get(stop);
        return pl == null ? EMPTY_PLACE : pl;
    }

    private Drawable routeIcon(final Route route) {
        // Any other route type returns null, so the row shows no left icon.
        switch (route.getType()) {
            case TRAM: return tramIcon;
            case TROLLEYBUS: return trolleybusIcon;
            case BUS: return busIcon;
            default: return null;
        }
    }

    /**
     * A LinkedHashMap keeps input order and leaves every value null until addLegs fills it. A
     * duplicate reference collapses into one key.
     */
    private static Map toNullValuedMap(final Iterable refs) {
        final Map map = new LinkedHashMap();
        for (Iterator iter = refs.iterator(); iter.hasNext(); ) {
            map.put(iter.next(), null);
        }
        return map;
    }
}
