/*
 * Turns each row of the bounding-box query into a RouteStop and appends it to a collection in row
 * order, for stopsNear. Routes are resolved through the shared index, so the index must be loaded
 * before the query runs.
 */
package net.lanmevel.lvivrouter.data;

import android.util.SparseArray;

import java.util.Collection;

import net.lanmevel.lvivrouter.data.database.Column;
import net.lanmevel.lvivrouter.geo.GeoPoint;
import net.lanmevel.lvivrouter.sql.CursorRow;
import net.lanmevel.lvivrouter.sql.RowHandler;

final class StopListRowReader implements RowHandler {

	private final SparseArray routesById;
	private final Collection stops;

	StopListRowReader(SparseArray allRoutesById, Collection allStops) {
		super();
		routesById = allRoutesById;
		stops = allStops;
	}

	@Override
	public final void onRow(CursorRow row) {
		int routeId;
		int sequence;
		int x;
		int y;
		int distance;
		int stopId;
		int angle;
		int stationId;
		Route route;
		GeoPoint location;

		routeId = row.getInt(Column.ROUTESTOPS_ROUTEID);
		sequence = row.getInt(Column.ROUTESTOPS_NUMBER);
		x = row.getInt(Column.STATIONS_LAT);
		y = row.getInt(Column.STATIONS_LON);
		distance = row.getInt(Column.ROUTESTOPS_DISTANCE);
		stopId = row.getInt(Column.ROUTESTOPS_ID);
		angle = row.getInt(Column.STATIONS_ANGLE);
		// Station id comes from the stations table column here, while the other stop readers read
		// it from the route-stops table.
		stationId = row.getInt(Column.STATIONS_ID);
		route = (Route) routesById.get(routeId);
		location = GridCodec.toGeoPoint(x, y);
		// An unknown route id gives a stop with a null route.
		stops.add(new RouteStop(stopId, route, sequence, location, distance, angle, stationId));
	}

}
