/*
 * Describes a single-table query on the houses table that selects each house's id, number,
 * coordinates and street id, limited to a latitude and longitude box.
 */
package net.lanmevel.lvivrouter.data;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.lanmevel.lvivrouter.data.database.Column;
import net.lanmevel.lvivrouter.data.database.Table;
import net.lanmevel.lvivrouter.sql.SingleTableQuery;

final class HouseBoundsSpec extends SingleTableQuery 
{           
    final List columns;        
    final Map filters; 

    HouseBoundsSpec() 
    {        
        columns = Arrays.asList(
                new Column[] { 
                    Column.HOUSES_ID, Column.HOUSES_NUMBER, 
                    Column.HOUSES_LAT, Column.HOUSES_LON, Column.HOUSES_STREETID
                }
        );

        // Each BETWEEN fragment holds two placeholders, so the filters carry four in all: a low
        // and a high bound for each axis.
        filters = toMap(
                new Object[] { Column.HOUSES_LAT, "BETWEEN ? AND ?"},
                new Object[] { Column.HOUSES_LON, "BETWEEN ? AND ?"}
        );
    }

    @Override
    public final Table getSource() {
        return Table.HOUSES;
    }

    @Override
    public final List getColumns() {
        return columns;
    }

    @Override
    public final Map getWhere() {
        return filters;
    }
}
