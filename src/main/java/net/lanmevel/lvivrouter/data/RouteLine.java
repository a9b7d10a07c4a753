/*
 * Lays out one route as an ordered list of street entries, each starting at a stop position, and
 * turns stops, legs and streets into indexes in that list. The constructor projects the entries
 * onto their streets through streetKey. The three find methods each build a SegmentPath over that
 * street list from the indexes they locate. Stops are matched to entries by isStopAt, which
 * compares a stop's position with the start positions of neighbouring entries. Equality and
 * hashing go by the route id alone.
 */
package net.lanmevel.lvivrouter.data;

import java.util.ArrayList;
import java.util.List;

import net.lanmevel.function.CollectionUtils;
import net.lanmevel.function.Preconditions;
import net.lanmevel.function.Transformer;
import net.lanmevel.lvivrouter.routing.RouteLeg;
import net.lanmevel.lvivrouter.routing.RouteStopEntry;
import net.lanmevel.lvivrouter.routing.RouteStopItem;
import net.lanmevel.lvivrouter.routing.SegmentPath;

public final class RouteLine {
    static final Transformer streetKey;

    static {
        streetKey = new StreetSelector();
    }

    final Route route;
    final List streets;
    final List entries;
    final int entryCount;
    final List stops;

    public final Route getRoute() {
        return route;
    }

    public final List getStreets() {
        return streets;
    }

    public final List getStops() {
        return stops;
    }

    RouteLine(Route route, List entries, List stops) {
        this.route = (Route) Preconditions.checkNotNull(route);
        // streets has one element per entry, in entry order, so an index found by scanning entries
        // is also an index into streets.
        this.streets = CollectionUtils.transformList((List) Preconditions.checkNotNull(entries), streetKey);
        this.entries = entries;
        this.entryCount = entries.size();
        this.stops = stops;
    }

    public final SegmentPath findRange(RouteLeg leg) {
        Preconditions.checkArgument(leg.getRoute().equals(this.route));
        RouteStop a = leg.getStop();
        RouteStop b = leg.getTo();
        // Each stays -1 when no entry matches its stop; a single pass keeps the first match for
        // each, so to may come out lower than from.
        int from = -1;
        int to = -1;

        for (int i = 0; i < this.entryCount; ++i) {
            if (from < 0 && this.isStopAt(i, a)) {
                from = i;
            }

            if (to < 0 && this.isStopAt(i, b)) {
                to = i;
            }
        }

        return new SegmentPath(this.streets, from, to);
    }

    public final SegmentPath findStop(RouteStopEntry entry) {
        Preconditions.checkArgument(entry.route.equals(this.route));
        RouteStop stop = entry.stop;

        SegmentPath segments;
        for (int i = 0; i < this.entryCount; ++i) {
            if (this.isStopAt(i, stop)) {
                segments = new SegmentPath(this.streets, i);
                return segments;
            }
        }

        segments = new SegmentPath(this.streets, -1);
        return segments;
    }

    public final SegmentPath findStreet(RouteStopItem item, Street street) {
        Preconditions.checkArgument(item.route.equals(this.route));
        // Example: streets [A, B, A, C] and street A give index 0 and then matches [0, 2], so the
        // int-array constructor gets both occurrences; a single hit or none goes to the
        // single-index constructor with that index or -1.
        int index = -1;
        ArrayList matches = null;
        int i = 0;

        for (int n = this.streets.size(); i < n; ++i) {
            Street value = (Street) this.streets.get(i);
            // A street missing from the language index is null in streets.
            if (street.equals(value)) {
                if (index < 0) {
                    index = i;
                }
                else {
                    if (matches == null) {
                        matches = new ArrayList();
                        matches.add(Integer.valueOf(index));
                    }

                    matches.add(Integer.valueOf(i));
                }
            }
        }

        return matches == null ? new SegmentPath(this.streets, index) :
                new SegmentPath(this.streets, CollectionUtils.toIntArray(matches));
    }

    // A stop belongs to the entry whose start index range [left, right) holds its position.
    private boolean isStopAt(int index, RouteStop stop) {
        // The first entry starts at position 1 whatever its startIndex, and the last runs to
        // Integer.MAX_VALUE. Example: start indexes (any, 5, 9) give ranges [1,5), [5,9) and
        // [9,MAX); a stop at position 7 belongs to entry 1, and one at position 0 to no entry.
        int left = index == 0 ? 1 : ((StreetEntry) this.entries.get(index)).startIndex;
        int right = index < this.entryCount - 1 ? ((StreetEntry) this.entries.get(index + 1)).startIndex : Integer.MAX_VALUE;
        boolean outside = stop.position < left || stop.position >= right;
        // When left equals right the range is empty and outside is always true; the second clause
        // lets such an entry still claim a stop sitting exactly at that position.
        return !outside || stop.position == left && stop.position == right;
   }

    @Override
    public final int hashCode() {
        return this.route.id;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            result = true;
        }
        else if (obj == null) {
            result = false;
        }
        else if (this.getClass() != obj.getClass()) {
            result = false;
        }
        else {
            RouteLine other = (RouteLine) obj;
            if (this.route.id != other.route.id) {
                result = false;
            }
        }

        return result;
    }
}
