/*
 * Describes an inner join of taxi phones onto taxis by taxi id, with no filter and sorted by taxi
 * priority. It returns the service's id, name and priority together with each phone's operator,
 * number and display number. Each phone yields its own row, so a service with three phones appears
 * three times.
 */
package net.lanmevel.lvivrouter.data;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.lanmevel.lvivrouter.data.database.Column;
import net.lanmevel.lvivrouter.sql.InnerJoinQuery;

final class TaxiPhoneSpec extends InnerJoinQuery
{
    final List columns;
    final List sortColumns;

    TaxiPhoneSpec()
    {
        columns = Arrays.asList(
          new Column[] {
              Column.TAXI_ID, Column.TAXI_NAME, Column.TAXI_PRIORITY,
              Column.TAXIPHONE_OPERATOR,
              Column.TAXIPHONE_NUMBER, Column.TAXIPHONE_DISPLAYNUMBER,
          }
        );

        sortColumns = Arrays.asList(
                new Column[] { Column.TAXI_PRIORITY }
        );
    }

    @Override
    public final List getColumns()
    {
        return columns;
    }

    @Override
    public final List getOrderBy()
    {
        return sortColumns;
    }

    @Override
    public final Column getLeft()
    {
        return Column.TAXIPHONE_TAXIID;
    }

    @Override
    public final Column getRight()
    {
        return Column.TAXI_ID;
    }

    @Override
    public final Map getWhere()
    {
        return null;
    }
}
