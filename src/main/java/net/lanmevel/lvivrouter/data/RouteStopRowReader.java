/*
 * Groups every route stop row by its Route for routeLines. For each route it keeps two sparse
 * arrays keyed by stop sequence: one with the station's street id, one with the built RouteStop.
 * Routes are resolved through the shared index, so it must be loaded before the query runs.
 * routeLines later walks both arrays side by side to cut each route into street entries.
 */
package net.lanmevel.lvivrouter.data;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.Map;

import net.lanmevel.lvivrouter.data.database.Column;
import net.lanmevel.lvivrouter.geo.GeoPoint;
import net.lanmevel.lvivrouter.sql.CursorRow;
import net.lanmevel.lvivrouter.sql.RowHandler;

/**
 * Builds street ids and stops per route for routeLines, keyed by sequence; both sparse arrays
 * get identical keys.
 */
final class RouteStopRowReader implements RowHandler {

	private final SparseArray routesById;
	private final Map streetIdsByRoute;
	private final Map stopsByRoute;

	RouteStopRowReader(SparseArray allRoutesById, Map relatedStreetIds, Map relatedStopCollections) {
		super();
		routesById = allRoutesById;
		streetIdsByRoute = relatedStreetIds;
		stopsByRoute = relatedStopCollections;
	}

	@Override
	public final void onRow(CursorRow row) {
		int stopId;
		int routeId;
		int streetId;
		int x;
		int y;
		int distance;
		int angle;
		int stationId;
		RouteStop stop;
		Route route;
		int sequence;
		GeoPoint location;
		SparseIntArray streetIds;
		SparseArray stops;

		streetId = row.getInt(Column.STATIONS_STREETID);
		sequence = row.getInt(Column.ROUTESTOPS_NUMBER);
		x = row.getInt(Column.STATIONS_LAT);
		y = row.getInt(Column.STATIONS_LON);
		distance = row.getInt(Column.ROUTESTOPS_DISTANCE);
		stopId = row.getInt(Column.ROUTESTOPS_ID);
		angle = row.getInt(Column.STATIONS_ANGLE);
		routeId = row.getInt(Column.ROUTESTOPS_ROUTEID);
		stationId = row.getInt(Column.ROUTESTOPS_STATIONID);
		// An unknown route id gives a null route, and those rows are grouped under a null key.
		route = (Route) routesById.get(routeId);
		location = GridCodec.toGeoPoint(x, y);
		stop = new RouteStop(stopId, route, sequence, location, distance, angle, stationId);
		streetIds = (SparseIntArray) streetIdsByRoute.get(route);
		stops = (SparseArray) stopsByRoute.get(route);
		// The two arrays are always created and stored together, so checking one of them is
		// enough.
		if (streetIds == null) {
			streetIds = new SparseIntArray();
			stops = new SparseArray();
			streetIdsByRoute.put(route, streetIds);
			stopsByRoute.put(route, stops);
		}
		// A repeated sequence for the same route overwrites both arrays, so the later row wins in
		// each.
		streetIds.put(sequence, streetId);
		stops.put(sequence, stop);
	}

}
