/*
 * Loads waypoints for one or two routes in the background and passes them to
 * MapRouterActivity.drawRoutes as two lists, the first route's then the second's. Each waypoint
 * list goes through MapRouterActivity.pointConverter, so the lists hold what that converter
 * returns rather than raw waypoints.
 */
package net.lanmevel.lvivrouter.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.lanmevel.function.CollectionUtils;
import net.lanmevel.lvivrouter.data.Route;
import net.lanmevel.lvivrouter.data.RouteDataSource;
import net.lanmevel.lvivrouter.data.RouteDatabase;
import net.lanmevel.lvivrouter.sql.DatabaseProvider;

/**
 * Like MapRouteLoadTask, but uses waypointsOf and converts the stops to map points before
 * drawRoutes gets them.
 */
final class SortedRouteLoadTask extends DbTask {
    @Override
    protected void onDeliver(final Activity activity, final Object result) {
        final MapRouterActivity mapRouterActivity = (MapRouterActivity) activity;
        List<List> stops = (List<List>) result;
        mapRouterActivity.drawRoutes(stops.get(0), stops.get(1));
    }

    @Override
    protected Object doInBackground(final Object... params) {
        // At least one Route is required: an empty params array throws at routes[0], and a
        // non-Route element fails this copy with ArrayStoreException. Routes beyond the second are
        // ignored.
        final Route[] routes = Arrays.copyOf(params, params.length, Route[].class);

        final RouteDataSource db = new RouteDatabase(dbProvider.getDatabase());
        final Route firstRoute = routes[0];
        final Route secondRoute;
        if (routes.length > 1) {
            secondRoute = routes[1];
        } else {
            secondRoute = null;
        }
        final List firstStops = db.waypointsOf(firstRoute);
        final List secondStops = (secondRoute != null) ? db.waypointsOf(secondRoute) : null;
        final List<List> result = new ArrayList<List>(2);
        result.add(CollectionUtils.transformList(firstStops, MapRouterActivity.pointConverter));
        // With one route the second slot holds an empty list rather than null, so onDeliver can
        // always read stops.get(1) and drawRoutes always gets two lists.
        result.add((secondRoute == null) ? Collections.emptyList()
                            : CollectionUtils.transformList(secondStops, MapRouterActivity.pointConverter));
        return result;
    }


    protected SortedRouteLoadTask(final AsyncTaskManager manager, final DatabaseProvider dbProvider) {
        super(manager, dbProvider);
    }
}
