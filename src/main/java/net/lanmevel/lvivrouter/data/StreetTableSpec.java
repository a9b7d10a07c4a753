/*
 * Describes an unfiltered query on the streets table that returns every street's id and
 * coordinates, with no name column.
 */
package net.lanmevel.lvivrouter.data;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.lanmevel.lvivrouter.data.database.Column;
import net.lanmevel.lvivrouter.data.database.Table;
import net.lanmevel.lvivrouter.sql.SingleTableQuery;

final class StreetTableSpec extends SingleTableQuery
{
    final List columns;

    StreetTableSpec()
    {
        this.columns = Arrays.asList(
          new Column[] {
              Column.STREETS_ID,
              Column.STREETS_LAT, Column.STREETS_LON
          }
        );
    }

    @Override
    public final List getColumns()
    {
        return columns;
    }

    @Override
    public final Map getWhere()
    {
        // Returns null rather than an empty map, so code that reads this spec has to accept null
        // filters.
        return null;
    }

    @Override
    public final Table getSource()
    {
        return Table.STREETS;
    }
}
