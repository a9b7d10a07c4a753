/*
 * Comparator for RouteLeg objects that looks only at each leg's Route and ignores walk offsets and
 * lengths.
 */
package net.lanmevel.lvivrouter.routing;

import java.util.Comparator;

import net.lanmevel.lvivrouter.data.Route;

/**
 * Compares two route legs by route type, then by route sort key.
 */
final class RouteNameComparator implements Comparator {

	@Override
	public final int compare(final Object o1, final Object o2) {
        final RouteLeg first = (RouteLeg)o1;
        final RouteLeg second = (RouteLeg)o2;

        final Route firstRoute = first.getRoute();
        final Route secondRoute = second.getRoute();

        // The type comparison dominates; sort keys are compared only between routes of the same
        // type.
        final int typeDiff = firstRoute.getType().compareTo(secondRoute.getType());
        if (typeDiff != 0) {
                return typeDiff;
        }

        // Subtraction gives ascending order. For example, keys 3 and 10 give -7, so the leg with
        // key 3 sorts first.
        return firstRoute.getSortKey() - secondRoute.getSortKey();
	}
}
