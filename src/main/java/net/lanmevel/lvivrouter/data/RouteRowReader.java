/*
 * Builds a Route from each routes-table row and puts it into the shared RouteDatabase.routesById
 * index. getRouteIndex runs it under the shared lock while the index is empty.
 */
package net.lanmevel.lvivrouter.data;

import net.lanmevel.lvivrouter.data.database.Column;
import net.lanmevel.lvivrouter.sql.CursorRow;
import net.lanmevel.lvivrouter.sql.RowHandler;

final class RouteRowReader implements RowHandler {

	private final RouteType[] routeTypes;

	RouteRowReader(RouteType[] allRouteTypes) {
		super();
		routeTypes = allRouteTypes;
	}

	@Override
	public final void onRow(CursorRow row) {
		int id;
		String name;
		int vtypeId;
		Route route;

		id = row.getInt(Column.ROUTES_ID);
		name = row.getString(Column.ROUTES_NAME);
		vtypeId = row.getInt(Column.ROUTES_TYPE);
		// The type column is used as an index into the RouteType array; a value outside its range
		// throws ArrayIndexOutOfBoundsException.
		route = new Route(id, name, routeTypes[vtypeId]);
		// A later row with the same id replaces the earlier Route.
		RouteDatabase.routesById.put(route.id, route);
	}

}
