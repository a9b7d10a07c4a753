package net.lanmevel.lvivrouter.activity.results;

import net.lanmevel.lvivrouter.data.Route;
import net.lanmevel.lvivrouter.data.RouteStop;
import net.lanmevel.lvivrouter.routing.RouteStopRef;

/**
 * getStop and getRoute both forward to delegate. A null delegate makes either call throw
 * NullPointerException.
 */
final class DelegatingStopRef implements RouteStopRef {

    final RouteStopRef delegate;
    final RouteStopRef fallback;

    @Override
    public final RouteStop getStop() {
        return delegate.getStop();
    }

    @Override
    public final Route getRoute() {
        return delegate.getRoute();
    }

    DelegatingStopRef(final RouteStopRef delegate, final RouteStopRef fallback) {

        this.delegate = delegate;
        this.fallback = fallback;
    }
}
