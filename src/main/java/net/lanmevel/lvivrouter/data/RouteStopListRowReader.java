/*
 * Turns each row of one route's stop query into a RouteStop and appends it to a list in row order.
 * The route is fixed by the caller, so no index lookup is needed; stopsAlong is its only user
 * here.
 */
package net.lanmevel.lvivrouter.data;

import java.util.List;

import net.lanmevel.lvivrouter.data.database.Column;
import net.lanmevel.lvivrouter.geo.GeoPoint;
import net.lanmevel.lvivrouter.sql.CursorRow;
import net.lanmevel.lvivrouter.sql.RowHandler;

final class RouteStopListRowReader implements RowHandler {

	private final List stops;
	private final Route route;

	RouteStopListRowReader(List allStops, Route onlyRoute) {
		super();
		stops = allStops;
		route = onlyRoute;
	}

	@Override
	public final void onRow(CursorRow row) {
		int sequence;
		int x;
		int y;
		int distance;
		int stopId;
		int angle;
		int stationId;
		GeoPoint location;

		sequence = row.getInt(Column.ROUTESTOPS_NUMBER);
		x = row.getInt(Column.STATIONS_LAT);
		y = row.getInt(Column.STATIONS_LON);
		distance = row.getInt(Column.ROUTESTOPS_DISTANCE);
		stopId = row.getInt(Column.ROUTESTOPS_ID);
		angle = row.getInt(Column.STATIONS_ANGLE);
		stationId = row.getInt(Column.ROUTESTOPS_STATIONID);
		// The two station coordinate columns are grid values; GridCodec converts them to a
		// GeoPoint.
		location = GridCodec.toGeoPoint(x, y);
		stops.add(new RouteStop(stopId, route, sequence, location, distance, angle, stationId));
	}

}
