/*
 * Describes a houses-table query that selects the id, number and coordinates of every house on one
 * street.
 */
package net.lanmevel.lvivrouter.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.lanmevel.lvivrouter.data.database.Column;
import net.lanmevel.lvivrouter.data.database.Table;
import net.lanmevel.lvivrouter.sql.SingleTableQuery;

final class HouseTableSpec extends SingleTableQuery 
{
    final List columns;
    final Map filters;

    HouseTableSpec() 
    {
        // The trailing comma in the array initializer is legal Java and adds no element.
        columns = Arrays.asList(
                new Column[] { 
                    Column.HOUSES_ID, Column.HOUSES_NUMBER, 
                    Column.HOUSES_LAT, Column.HOUSES_LON, 
                }
        );

        // There is one placeholder, the street id; because every matching row shares it, the
        // street id column is not selected.
        filters = Collections.singletonMap(Column.HOUSES_STREETID, "=?");
    }

    @Override
    public final List getColumns() {
        return columns;
    }

    @Override
    public final Map getWhere() {
        return filters;
    }

    @Override
    public final Table getSource() {
        return Table.HOUSES;
    }
}
