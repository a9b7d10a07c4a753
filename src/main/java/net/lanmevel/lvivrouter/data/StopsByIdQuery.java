/*
 * Describes an inner join of route stops to stations on the station id. It fetches full stop
 * records (position, angle, number, distance, route and station) for a list of stop ids.
 */
package net.lanmevel.lvivrouter.data;

import static net.lanmevel.lvivrouter.data.database.Column.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.lanmevel.lvivrouter.sql.Column;
import net.lanmevel.lvivrouter.sql.InnerJoinQuery;

final class StopsByIdQuery extends InnerJoinQuery {

    final List columns = Arrays.asList(ROUTESTOPS_ID, STATIONS_LAT, STATIONS_LON, STATIONS_ANGLE, ROUTESTOPS_NUMBER, ROUTESTOPS_DISTANCE, ROUTESTOPS_ROUTEID, ROUTESTOPS_STATIONID);

    /**
     * An id that matches no stop, or whose station is absent from the stations table, produces no
     * row.
     */
    final Map conditions = Collections.singletonMap(ROUTESTOPS_ID, "IN (?)");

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
