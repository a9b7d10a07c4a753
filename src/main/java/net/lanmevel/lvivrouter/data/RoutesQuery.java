/*
 * Describes a single-table select of id, name and type from the routes table, with no conditions.
 */
package net.lanmevel.lvivrouter.data;

import static net.lanmevel.lvivrouter.data.database.Column.*;
import static net.lanmevel.lvivrouter.data.database.Table.*;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.lanmevel.lvivrouter.sql.SingleTableQuery;
import net.lanmevel.lvivrouter.sql.Table;

final class RoutesQuery extends SingleTableQuery {

    final List columns = Arrays.asList(ROUTES_ID, ROUTES_NAME, ROUTES_TYPE);

    @Override
    public final List getColumns() {
        return columns;
    }

    @Override
    public final Map getWhere() {
        // With a null where map, every route row is selected and the query binds no arguments.
        return null;
    }

    @Override
    public final Table getSource() {
        return ROUTES;
    }

}
