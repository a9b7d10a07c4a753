/*
 * Wraps a forward and a reverse RouteStopRef so the pair can stand wherever one RouteStopRef is
 * expected. Both interface methods delegate to forward; reverse is held in a package-visible field
 * that this class never reads.
 */
package net.lanmevel.lvivrouter.activity.results;

import net.lanmevel.lvivrouter.data.Route;
import net.lanmevel.lvivrouter.data.RouteStop;
import net.lanmevel.lvivrouter.routing.RouteStopRef;

/**
 * getStop and getRoute both answer for the forward half. A null forward half makes either call
 * throw NullPointerException.
 */
final class RoundTripRef implements RouteStopRef {

    final RouteStopRef forward;
    final RouteStopRef reverse;

    @Override
    public final RouteStop getStop() {
        return forward.getStop();
    }

    @Override
    public final Route getRoute() {
        return forward.getRoute();
    }

    RoundTripRef(final RouteStopRef forward, final RouteStopRef reverse) {

        this.forward = forward;
        this.reverse = reverse;
    }
}
