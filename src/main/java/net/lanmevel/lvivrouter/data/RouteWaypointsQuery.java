/*
 * Describes a single-table select that reads the numbered latitude and longitude waypoints of one
 * route from the route waypoints table.
 */
package net.lanmevel.lvivrouter.data;

import static net.lanmevel.lvivrouter.data.database.Column.*;
import static net.lanmevel.lvivrouter.data.database.Table.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.lanmevel.lvivrouter.sql.SingleTableQuery;
import net.lanmevel.lvivrouter.sql.Table;

final class RouteWaypointsQuery extends SingleTableQuery {

    final List columns = Arrays.asList(ROUTEWAYPOINTS_NUMBER, ROUTEWAYPOINTS_LAT, ROUTEWAYPOINTS_LON);

    /**
     * The route id is the single placeholder. This spec sets no ordering, so sorting the rows by
     * waypoint number is not handled here.
     */
    final Map conditions = Collections.singletonMap(ROUTEWAYPOINTS_ROUTEID, "=?");

    @Override
    public final List getColumns() {
        return columns;
    }

    @Override
    public final Map getWhere() {
        return conditions;
    }

    @Override
    public final Table getSource() {
        return ROUTE_WAYPOINTS;
    }

}
