/*
 * Describes an inner join of route stops to stations on the station id. It returns stop fields and
 * station coordinates for one route's stops whose station lies within a latitude and longitude
 * box.
 */
package net.lanmevel.lvivrouter.data;

import static net.lanmevel.lvivrouter.data.database.Column.*;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.lanmevel.lvivrouter.sql.Column;
import net.lanmevel.lvivrouter.sql.InnerJoinQuery;

final class RouteStopBoundsQuery extends InnerJoinQuery {

    final List columns = Arrays.asList(ROUTESTOPS_ID, ROUTESTOPS_NUMBER, ROUTESTOPS_DISTANCE, ROUTESTOPS_STATIONID, STATIONS_LAT, STATIONS_LON);

    /**
     * There are five placeholders in all: one route id, plus a minimum and a maximum for latitude
     * and for longitude. SQL BETWEEN includes both bounds.
     */
    final Map conditions = toMap(new Object[]{ROUTESTOPS_ROUTEID, "=?"}, new Object[]{STATIONS_LAT, "BETWEEN ? AND ?"}, new Object[]{STATIONS_LON, "BETWEEN ? AND ?"});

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
