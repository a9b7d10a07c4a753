/*
 * Describes an inner join of route stops to stations on the station id. Each row gives a stop with
 * its route, its number and distance, and the station's street id, position and angle.
 */
package net.lanmevel.lvivrouter.data;

import static net.lanmevel.lvivrouter.data.database.Column.*;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.lanmevel.lvivrouter.sql.Column;
import net.lanmevel.lvivrouter.sql.InnerJoinQuery;

final class RouteStopsDetailQuery extends InnerJoinQuery {

    final List columns = Arrays.asList(ROUTESTOPS_ID, ROUTESTOPS_ROUTEID, ROUTESTOPS_NUMBER, ROUTESTOPS_DISTANCE, ROUTESTOPS_STATIONID, STATIONS_STREETID, STATIONS_LAT, STATIONS_LON, STATIONS_ANGLE);

    @Override
    public final List getColumns() {
        return columns;
    }

    @Override
    public final Column getLeft() {
        return ROUTESTOPS_STATIONID;
    }

    @Override
    public final Column getRight() {
        return STATIONS_ID;
    }

    @Override
    public final Map getWhere() {
        // This spec returns null rather than a map, so it defines no conditions or placeholders
        // and covers every joined stop row.
        return null;
    }
}
