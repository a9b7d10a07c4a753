/*
 * Looks up the path segments for a batch of RouteStopRef results and hands them to
 * ResultActivity.applySegmentPaths as one map. Every RouteLine matching the language criteria is
 * loaded once and keyed by its route. Each request is then resolved by its kind. A RouteLeg
 * becomes a chain of SegmentPaths, one per leg it iterates, linked with setNext. A RouteStopItem
 * is matched against the street given to the constructor, and a RouteStopEntry against its own
 * stop.
 */
package net.lanmevel.lvivrouter.activity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.lanmevel.lvivrouter.data.Route;
import net.lanmevel.lvivrouter.data.RouteDatabase;
import net.lanmevel.lvivrouter.data.RouteLine;
import net.lanmevel.lvivrouter.data.Street;
import net.lanmevel.lvivrouter.sql.DatabaseProvider;
import net.lanmevel.lvivrouter.translit.Language;
import net.lanmevel.lvivrouter.routing.RouteLeg;
import net.lanmevel.lvivrouter.routing.RouteStopEntry;
import net.lanmevel.lvivrouter.routing.RouteStopItem;
import net.lanmevel.lvivrouter.routing.RouteStopRef;
import net.lanmevel.lvivrouter.routing.SegmentPath;

final class RouteDetailsTask extends RouteTask {
    private final Language criteria;
    private final Street street;

    @Override
    protected void onDeliver(final BaseActivity activity, final Object result) {
        final ResultActivity resultActivity = (ResultActivity) activity;
        final Map paths = (Map) result;
        resultActivity.applySegmentPaths(paths);
    }

    @Override
    protected Object doInBackground(final Object... params) {
        // The cast needs the varargs array itself to be a RouteStopRef[], as it is when the caller
        // passes one; an Object[] holding refs throws ClassCastException.
        final RouteStopRef[] requests = (RouteStopRef[]) params;

        final Map<RouteStopRef, SegmentPath> allRoutes = new HashMap<RouteStopRef, SegmentPath>();
        final RouteDatabase lineSource = new RouteDatabase(dbProvider.getDatabase());
        final Map<Route, RouteLine> lines = new HashMap<Route, RouteLine>();
        // If two lines share a route, the later one replaces the earlier in the map.
        for (final RouteLine line : (Collection<RouteLine>) lineSource.routeLines(criteria)) {
            lines.put(line.getRoute(), line);
        }
        for (final RouteStopRef request : requests) {
            if (request instanceof RouteLeg) {
                SegmentPath head = null;
                SegmentPath last = null;
                for (final RouteLeg leg : (Iterable<RouteLeg>) (RouteLeg) request) {
                    // Each leg's route must be among the lines loaded above; lines.get returns
                    // null for any other route.
                    final RouteLine line = lines.get(leg.getRoute());
                    final SegmentPath path = line.findRange(leg);
                    if (last == null) {
                        // Example: legs A, B, C give head = A's path with A.next = B's path and
                        // B.next = C's path; a RouteLeg that yields no legs maps to null.
                        last = head = path;
                    } else {
                        // last is not null here
                        last.setNext(path);
                        last = path;
                    }
                }
                allRoutes.put(request, head);
            } else if (request instanceof RouteStopItem) {
                final RouteStopItem item = (RouteStopItem) request;
                final RouteLine line = lines.get(request.getRoute());
                allRoutes.put(item, line.findStreet(item, street));
            } else if (request instanceof RouteStopEntry) {
                final RouteStopEntry entry = (RouteStopEntry) request;
                final RouteLine line = lines.get(request.getRoute());
                allRoutes.put(entry, line.findStop(entry));
            }
        }

        // Requests of any other kind get no entry in the returned map.
        return allRoutes;
    }

    RouteDetailsTask(final ResultActivity activity, final DatabaseProvider dbProvider,
                     final Language criteria, final Street street) {
        super(activity, dbProvider);
        this.criteria = criteria;
        this.street = street;
    }
}
