/*
 * Turns each route-change row into a RouteTransfer and adds it to a collection the caller
 * supplies. The two route ids are resolved through the shared route index, and the stop ids and
 * distance are copied as stored. It is the forward half of transfersBetween, filling the same set
 * as ReversedChangeRowReader.
 */
package net.lanmevel.lvivrouter.data;

import android.util.SparseArray;

import java.util.Collection;

import net.lanmevel.lvivrouter.data.database.Column;
import net.lanmevel.lvivrouter.sql.CursorRow;
import net.lanmevel.lvivrouter.sql.RowHandler;

final class ChangeRowReader implements RowHandler {

	/**
	 * Shared route index from getRouteIndex; SparseArray.get gives null for an id that isn't in
	 * it, and that null is passed into the transfer.
	 */
	private final SparseArray routesById;
	private final Collection changes;

	ChangeRowReader(SparseArray allRoutesById, Collection allChanges) {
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
		toRoute = (Route) routesById.get(toRouteId);
		// Keeps the stored direction: column 1 is the source route and stop, column 2 the target.
		changes.add(new RouteTransfer(fromRoute, toRoute, fromStopId, toStopId, distance));
	}

}
