/*
 * Stores each route waypoint row as an {x, y} pair keyed by its number, for waypointsOf to read
 * back in order.
 */
package net.lanmevel.lvivrouter.data;

import android.util.SparseArray;

import net.lanmevel.lvivrouter.data.database.Column;
import net.lanmevel.lvivrouter.sql.CursorRow;
import net.lanmevel.lvivrouter.sql.RowHandler;

/**
 * Collects raw waypoint deltas keyed by waypoint number; waypointsOf sums them into positions.
 */
final class WaypointRowReader implements RowHandler {

	private final SparseArray waypointsById;

	WaypointRowReader(SparseArray allWaypointsById) {
		super();
		waypointsById = allWaypointsById;
	}

	@Override
	public final void onRow(CursorRow row) {
		int waypointId;
		int waypointX;
		int waypointY;

		waypointId = row.getInt(Column.ROUTEWAYPOINTS_NUMBER);
		waypointX = row.getInt(Column.ROUTEWAYPOINTS_LAT);
		waypointY = row.getInt(Column.ROUTEWAYPOINTS_LON);
		// append is fastest when numbers arrive in ascending order; an out-of-order key is still
		// placed in sorted position.
		waypointsById.append(waypointId, new int[] { waypointX, waypointY });
	}

}
