package net.lanmevel.lvivrouter.data;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.lanmevel.lvivrouter.data.database.Column;
import net.lanmevel.lvivrouter.data.database.Table;
import net.lanmevel.lvivrouter.query.QueryColumn;
import net.lanmevel.lvivrouter.query.QueryTable;
import net.lanmevel.lvivrouter.sql.SingleTableQuery;

final class StreetTableSpec extends SingleTableQuery
{
    final List columns;

    StreetTableSpec()
    {
        this.columns = Arrays.asList(
          new QueryColumn[] {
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
        return null;
    }

    @Override
    public final QueryTable getSource()
    {
        return Table.STREETS;
    }
}
