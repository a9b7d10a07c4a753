package net.lanmevel.lvivrouter.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.lanmevel.lvivrouter.data.Route;
import net.lanmevel.lvivrouter.data.RouteDataSource;
import net.lanmevel.lvivrouter.data.RouteDatabase;
import net.lanmevel.lvivrouter.sql.DatabaseProvider;

/**
 * Loads the stop lists for one or two routes. The result is always two lists: the first
 * route's, then the second's.
 */
final class MapRouteLoadTask extends DbTask {
    @Override
    protected void onDeliver(final Activity activity, final Object result) {
        final MapRouterActivity mapRouterActivity = (MapRouterActivity) activity;
        List<List> stops = (List<List>) result;
        // Both indexes exist because doInBackground always adds exactly two lists.
        mapRouterActivity.setStops(stops.get(0), stops.get(1));
    }

    @Override
    protected Object doInBackground(final Object... params) {
        // params must hold at least one Route; an empty array throws at routes[0].
        final Route[] routes = Arrays.copyOf(params, params.length, Route[].class);

        final RouteDataSource db = new RouteDatabase(dbProvider.getDatabase());
        final Route firstRoute = routes[0];
        final Route secondRoute;
        if (routes.length > 1) {
            secondRoute = routes[1];
        } else {
            secondRoute = null;
        }
        final List firstStops = db.stopsAlong(firstRoute);
        // An empty list instead of null, so setStops always gets two lists.
        final List secondStops = (secondRoute != null) ? db.stopsAlong(secondRoute) : Collections.emptyList();
        final List<List> result = new ArrayList<List>(2);
        result.add(firstStops);
        result.add(secondStops);
        return result;
    }


    MapRouteLoadTask(final AsyncTaskManager manager, final DatabaseProvider dbProvider) {
        super(manager, dbProvider);
    }
}
