/*
 * Orders route-line pairs by the route of each pair's first line, using Route.nameComparator, so
 * the second line never affects the order.
 */
package net.lanmevel.lvivrouter.activity.results;

import java.util.Comparator;

import net.lanmevel.lvivrouter.data.Route;
import net.lanmevel.lvivrouter.data.RouteLine;
import net.lanmevel.util.Pair;

final class PairRouteComparator implements Comparator {

    @Override
    public final int compare(final Object pair1, final Object pair2) {
        // Both arguments must be Pairs whose first element is a RouteLine, or the casts throw
        // ClassCastException.
        var r1 = ((RouteLine) ((Pair) pair1).first).getRoute();
        var r2 = ((RouteLine) ((Pair) pair2).first).getRoute();
        return Route.nameComparator.compare(r1, r2);
    }
}
