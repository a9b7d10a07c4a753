/*
 * Orders route stop references by their routes using Route.nameComparator, ignoring which stop
 * each one points at.
 */
package net.lanmevel.lvivrouter.activity.results;

import java.util.Comparator;

import net.lanmevel.lvivrouter.data.Route;
import net.lanmevel.lvivrouter.routing.RouteStopRef;

final class RouteStopRefComparator implements Comparator {

    @Override
    public final int compare(final Object ref1, final Object ref2) {

        // Each argument must be a RouteStopRef, or the cast throws ClassCastException.
        Route r1 = ((RouteStopRef) ref1).getRoute();
        Route r2 = ((RouteStopRef) ref2).getRoute();
        return Route.nameComparator.compare(r1, r2);
    }
}
