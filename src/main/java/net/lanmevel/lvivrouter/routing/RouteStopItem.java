/*
 * Pairs a RouteStop with the Route read from it at construction. Equality and hash depend only on
 * that route, so a set or map keeps at most one item per route, whichever stop it carries.
 */
package net.lanmevel.lvivrouter.routing;

import net.lanmevel.function.Preconditions;
import net.lanmevel.lvivrouter.data.ObjectStringifier;
import net.lanmevel.lvivrouter.data.Route;
import net.lanmevel.lvivrouter.data.RouteStop;

/**
 * Wraps stop together with its route.
 * Items are equal when their routes are equal.
 */
public final class RouteStopItem implements RouteStopRef {

    final RouteStop stop;
    public final Route route;

    public RouteStopItem(final RouteStop stop) {
            this.stop = (RouteStop) Preconditions.checkNotNull(stop);
            // The route is read once here and cached; equals and hashCode use this cached value.
            this.route = stop.getRoute();
    }

    @Override
    public final RouteStop getStop() {
            return stop;
    }

    @Override
    public final Route getRoute() {
            return route;
    }

    @Override
    public final int hashCode() {
            final int prime = 31;
            int result = 1;
            // A null route contributes 0, giving a hash of 31.
            result = prime * result + ((route == null) ? 0 : route.hashCode());
            return result;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
                return true;
        }
        if (obj == null) {
                return false;
        }
        // The exact class check rejects other RouteStopRef implementations, even ones with the
        // same route.
        if (getClass() != obj.getClass()) {
                return false;
        }

        final RouteStopItem other = (RouteStopItem)obj;
        if (route == null) {
                if (other.route != null) {
                        return false;
                }
        } else if (!route.equals(other.route)) {
                return false;
        }
        return true;
    }

    @Override
    public final String toString() {
            return ObjectStringifier.toDisplayString(this);
    }

}
