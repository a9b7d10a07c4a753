/*
 * Holds one shared instance of each query description used by this package. Each instance is
 * created when the class is first loaded and is reused by every caller.
 */
package net.lanmevel.lvivrouter.data;

import net.lanmevel.lvivrouter.sql.Query;

final class QuerySpecs {

    static final Query stationsInBoundsSpec = new StationBoundsQuery();

    static final Query routeStopsInBoundsSpec = new RouteStopBoundsQuery();

    static final Query routeStopsSpec = new RouteStopsQuery();

    static final Query routesSpec = new RoutesQuery();

    static final Query routeWaypointsSpec = new RouteWaypointsQuery();

    static final Query routeStopsDetailSpec = new RouteStopsDetailQuery();

    static final Query streetStopsSpec = new StreetStopsQuery();

    static final Query routeChangesSpec = new RouteChangesQuery();

    static final Query stopsByIdSpec = new StopsByIdQuery();

    /**
     * Unlike the other specs, this field is not final, so it can be reassigned at run time.
     */
    static Query stationInfoSpec = new StationInfoJoinQuery();

}
