/*
 * Builds RouteStops from rows of the stop-by-id query and stores them in a sparse array for
 * transferStops. Routes are resolved through the shared index, so each stop carries its Route
 * object. transferStops then reads both ends of each transfer from this array.
 */
package net.lanmevel.lvivrouter.data;

import android.util.SparseArray;

import net.lanmevel.lvivrouter.data.database.Column;
import net.lanmevel.lvivrouter.sql.CursorRow;
import net.lanmevel.lvivrouter.sql.RowHandler;

/**
 * Indexes stops by stop id, the key produced by the change stop keyers in transferStops.
 */
final class StopRowReader implements RowHandler {

	private final SparseArray routesById;
	private final SparseArray stopsById;

	StopRowReader(SparseArray allRoutesById, SparseArray allStopsById) {
		super();
		routesById = allRoutesById;
		stopsById = allStopsById;
	}

	@Override
	public final void onRow(CursorRow row) {
		int stopId;
		int stationX;
		int stationY;
		int sequenceId;
		int distance;
		int routeId;
		RouteStop stop;
		Route route;
		int angle;
		int stationId;

		stopId = row.getInt(Column.ROUTESTOPS_ID);
		stationX = row.getInt(Column.STATIONS_LAT);
		stationY = row.getInt(Column.STATIONS_LON);
		sequenceId = row.getInt(Column.ROUTESTOPS_NUMBER);
		distance = row.getInt(Column.ROUTESTOPS_DISTANCE);
		routeId = row.getInt(Column.ROUTESTOPS_ROUTEID);
		angle = row.getInt(Column.STATIONS_ANGLE);
		stationId = row.getInt(Column.ROUTESTOPS_STATIONID);
		route = (Route) routesById.get(routeId);
		stop = new RouteStop(stopId, route, sequenceId, GridCodec.toGeoPoint(stationX, stationY),
				distance, angle, stationId);
		// A repeated stop id keeps only the last row's stop.
		stopsById.put(stopId, stop);
	}

}
