/*
 * Describes a single-table select over the route changes table. It returns both route ids, both
 * stop ids and the distance, and filters on both route id columns.
 */
package net.lanmevel.lvivrouter.data;

import static net.lanmevel.lvivrouter.data.database.Column.*;
import static net.lanmevel.lvivrouter.data.database.Table.*;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.lanmevel.lvivrouter.sql.SingleTableQuery;
import net.lanmevel.lvivrouter.sql.Table;

final class RouteChangesQuery extends SingleTableQuery {

final List columns = Arrays.asList(ROUTECHANGES_ROUTEID1, ROUTECHANGES_ROUTEID2, ROUTECHANGES_STOPID1, ROUTECHANGES_STOPID2, ROUTECHANGES_DISTANCE);

/**
 * Each entry pairs a column with the SQL fragment that follows it. Both route id columns are
 * tested against an IN list, so a row must match on both routes.
 */
final Map conditions = toMap(new Object[]{ROUTECHANGES_ROUTEID1, "IN (?)"}, new Object[]{ROUTECHANGES_ROUTEID2, "IN (?)"});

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
        return ROUTE_CHANGES;
    }

}
