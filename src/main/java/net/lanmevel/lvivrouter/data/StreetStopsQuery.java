/*
 * Describes an inner join of route stops to stations on the station id. It lists every route stop
 * at stations on one street, with route, number, distance and coordinates.
 */
package net.lanmevel.lvivrouter.data;

import static net.lanmevel.lvivrouter.data.database.Column.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.lanmevel.lvivrouter.sql.Column;
import net.lanmevel.lvivrouter.sql.InnerJoinQuery;

final class StreetStopsQuery extends InnerJoinQuery {

    final List columns = Arrays.asList(ROUTESTOPS_ID, ROUTESTOPS_ROUTEID, ROUTESTOPS_NUMBER, ROUTESTOPS_DISTANCE, ROUTESTOPS_STATIONID, STATIONS_LAT, STATIONS_LON, STATIONS_ANGLE);

    /**
     * The street id is the only placeholder. A station on the street with no route stops produces
     * no row.
     */
    final Map conditions = Collections.singletonMap(STATIONS_STREETID, "=?");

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
