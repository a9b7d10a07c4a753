/*
 * Describes a query on the street names table alone, returning each name row's id, text and street
 * id for one locale.
 */
package net.lanmevel.lvivrouter.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.lanmevel.lvivrouter.data.database.Column;
import net.lanmevel.lvivrouter.data.database.Table;
import net.lanmevel.lvivrouter.sql.SingleTableQuery;

final class StreetNameTableSpec extends SingleTableQuery
{
    final List columns;
    final Map filters;

    StreetNameTableSpec()
    {
        columns = Arrays.asList(
          new Column[] {
              Column.STREETNAMES_ID,
              Column.STREETNAMES_NAME, Column.STREETNAMES_STREETID
          }
        );

        // Unlike the join queries, this one returns no coordinates; callers get only the link to
        // the street through its id column.
        filters = Collections.singletonMap(Column.STREETNAMES_LOCALE, "=?");
    }

    @Override
    public final List getColumns()
    {
        return columns;
    }

    @Override
    public final Map getWhere()
    {
        return filters;
    }

    @Override
    public final Table getSource()
    {
        return Table.STREET_NAMES;
    }
}
