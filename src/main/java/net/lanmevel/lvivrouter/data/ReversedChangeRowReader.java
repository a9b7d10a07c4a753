/*
 * Turns each route-change row into a RouteTransfer with both ends swapped and adds it to the
 * caller's collection. transfersBetween pairs it with a second query that passes the two route
 * lists in swapped order. The swap orients those rows the same way as ChangeRowReader's, from a
 * first route to a second one. Route ids are resolved through the shared route index.
 */
package net.lanmevel.lvivrouter.data;

import android.util.SparseArray;

import java.util.Collection;

import net.lanmevel.lvivrouter.data.database.Column;
import net.lanmevel.lvivrouter.sql.CursorRow;
import net.lanmevel.lvivrouter.sql.RowHandler;

final class ReversedChangeRowReader implements RowHandler {

	private final SparseArray routesById;
	private final Collection changes;

	ReversedChangeRowReader(SparseArray allRoutesById, Collection allChanges) {
		super();
		routesById = allRoutesById;
		changes = allChanges;
	}

	@Override
	public final void onRow(CursorRow row) {
		int fromRouteId;
		int toRouteId;
		int fromStopId;
		int toStopId;
		int distance;
		Route fromRoute;
		Route toRoute;

		fromRouteId = row.getInt(Column.ROUTECHANGES_ROUTEID1);
		toRouteId = row.getInt(Column.ROUTECHANGES_ROUTEID2);
		fromStopId = row.getInt(Column.ROUTECHANGES_STOPID1);
		toStopId = row.getInt(Column.ROUTECHANGES_STOPID2);
		distance = row.getInt(Column.ROUTECHANGES_DISTANCE);
		fromRoute = (Route) routesById.get(fromRouteId);
		// Both routes are resolved before the swap, so a missing id still yields a null Route, now
		// on the opposite side.
		toRoute = (Route) routesById.get(toRouteId);
		// Route, stop and distance order is reversed relative to the row: column 2 becomes the
		// source and column 1 the target; distance is kept as is.
		changes.add(new RouteTransfer(toRoute, fromRoute, toStopId, fromStopId,
				distance));
	}

}
