/*
 * Builds a map from each Route to a list of its stops sorted by position, for stopsOnStreet. Each
 * row becomes a RouteStop, its route is resolved through the shared index, and the stop is
 * inserted into that route's list in order. Rows can therefore arrive in any order.
 */
package net.lanmevel.lvivrouter.data;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.lanmevel.lvivrouter.data.database.Column;
import net.lanmevel.lvivrouter.sql.CursorRow;
import net.lanmevel.lvivrouter.sql.RowHandler;

final class RouteStopsByRouteRowReader implements RowHandler {

	private final SparseArray routesById;
	private final Map stopsByRoute;

	RouteStopsByRouteRowReader(SparseArray allRoutesById, Map relatedStopCollections) {
		super();
		routesById = allRoutesById;
		stopsByRoute = relatedStopCollections;
	}

	@Override
	public final void onRow(CursorRow row) {
		int routeId;
		int stopId;
		int position;
		int x;
		int y;
		int distance;
		int angle;
		int stationId;
		RouteStop stop;
		Route route;
		List stops;

		routeId = row.getInt(Column.ROUTESTOPS_ROUTEID);
		stopId = row.getInt(Column.ROUTESTOPS_ID);
		position = row.getInt(Column.ROUTESTOPS_NUMBER);
		x = row.getInt(Column.STATIONS_LAT);
		y = row.getInt(Column.STATIONS_LON);
		distance = row.getInt(Column.ROUTESTOPS_DISTANCE);
		angle = row.getInt(Column.STATIONS_ANGLE);
		stationId = row.getInt(Column.ROUTESTOPS_STATIONID);
		route = (Route) routesById.get(routeId);
		stop = new RouteStop(stopId, route, position, GridCodec.toGeoPoint(x, y), distance,
				angle, stationId);
		stops = (List) stopsByRoute.get(route);
		if (stops == null) {
			// Small initial capacity; a route usually has only a few stops on a single street.
			stops = new ArrayList(3);
			stopsByRoute.put(route, stops);
		}
		// keep each route's stops sorted
		if (stops.isEmpty()) {
			stops.add(stop);
		} else {
			// position is reused as the insertion index. A missing element returns -(insertion
			// point)-1, so -(r+1) recovers it: point 1 returns -2, giving 1. An equal position
			// returns its index, and the stop goes in there.
			position = Collections.binarySearch(stops, stop, RouteStop.positionComparator);
			if (position < 0) {
				position = -(position + 1);
			}
			// Appending at the end and inserting at index size give the same result; this branch
			// only avoids the indexed insert.
			if (position == stops.size()) {
				stops.add(stop);
			} else {
				stops.add(position, stop);
			}
		}
	}

}
