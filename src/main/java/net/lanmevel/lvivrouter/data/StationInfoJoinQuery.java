/*
 * Describes a select of stations joined to the station info table by a LEFT JOIN, matched on
 * station id and the info locale column. Each row returns the station's own name, street id and
 * address suffix alongside the info name, near text and suffix. A single IN list on the station id
 * limits which stations are read.
 */
package net.lanmevel.lvivrouter.data;

import static net.lanmevel.lvivrouter.data.database.Column.*;
import static net.lanmevel.lvivrouter.data.database.Table.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.lanmevel.lvivrouter.sql.Column;
import net.lanmevel.lvivrouter.sql.Join;
import net.lanmevel.lvivrouter.sql.JoinClause;
import net.lanmevel.lvivrouter.sql.JoinQuery;

final class StationInfoJoinQuery extends JoinQuery {

    final List columns = Arrays.asList(STATIONS_ID, STATIONINFO_NAME, STATIONINFO_NEAR, STATIONINFO_ADDRSUFFIX, STATIONS_NAME, STATIONS_STREETID, STATIONS_ADDRSUFFIX);

    final Map conditions = Collections.singletonMap(STATIONS_ID, "IN (?)");

    @Override
    public final List getColumns() {
        return columns;
    }

    @Override
    public final Map getWhere() {
        return conditions;
    }

    @Override
    public final Iterable getJoins() {
        // LEFT JOIN keeps stations that have no matching info row, and the info columns of such
        // rows are null. A new join list is built on each call.
        Join join = new JoinClause(STATIONS.getName(), STATION_INFO.getName(), "LEFT JOIN", "?=? AND ?=?", new Column[]{STATIONS_ID, STATIONINFO_STATIONID, STATIONINFO_LOCALE});
        return Arrays.asList(join);
    }
}
