/*
 * Describes an inner join of route stops to stations that lists one route's stops with number,
 * distance, station id, coordinates and angle.
 */
package net.lanmevel.lvivrouter.data;

import static net.lanmevel.lvivrouter.data.database.Column.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.lanmevel.lvivrouter.sql.Column;
import net.lanmevel.lvivrouter.sql.InnerJoinQuery;

final class RouteStopsQuery extends InnerJoinQuery {

    final List columns = Arrays.asList(ROUTESTOPS_ID, ROUTESTOPS_NUMBER, ROUTESTOPS_DISTANCE, ROUTESTOPS_STATIONID, STATIONS_LAT, STATIONS_LON, STATIONS_ANGLE);

    /**
     * The route id is the only placeholder. Unlike the bounds query there is no coordinate filter,
     * and the route id is not among the returned columns, since the caller already passes it in.
     */
    final Map conditions = Collections.singletonMap(ROUTESTOPS_ROUTEID, "=?");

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
        return conditions;
    }

}
