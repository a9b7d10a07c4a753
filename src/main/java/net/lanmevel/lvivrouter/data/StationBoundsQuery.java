/*
 * Describes an inner join of route stops to stations on the station id. It returns every station
 * inside a latitude and longitude box, together with each route stop at that station.
 */
package net.lanmevel.lvivrouter.data;

import static net.lanmevel.lvivrouter.data.database.Column.*;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.lanmevel.lvivrouter.sql.Column;
import net.lanmevel.lvivrouter.sql.InnerJoinQuery;

final class StationBoundsQuery extends InnerJoinQuery {

    final List columns = Arrays.asList(STATIONS_ID, STATIONS_LAT, STATIONS_LON, STATIONS_ANGLE, ROUTESTOPS_ID, ROUTESTOPS_ROUTEID, ROUTESTOPS_NUMBER, ROUTESTOPS_DISTANCE, ROUTESTOPS_STATIONID);

    /**
     * There are four placeholders: a minimum and a maximum for latitude and for longitude, with
     * both bounds included. A station served by several route stops yields one row per stop, and a
     * station with none yields no row.
     */
    final Map conditions = toMap(new Object[]{STATIONS_LAT, "BETWEEN ? AND ?"}, new Object[]{STATIONS_LON, "BETWEEN ? AND ?"});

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
