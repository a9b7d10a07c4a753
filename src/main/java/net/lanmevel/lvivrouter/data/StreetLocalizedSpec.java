/*
 * Describes an inner join of street names onto streets, matching each name's street id to the
 * street id, and returns each street's id, localized name and coordinates. Its one filter takes a
 * locale, so a query yields one row per street name in that locale.
 */
package net.lanmevel.lvivrouter.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.lanmevel.lvivrouter.data.database.Column;
import net.lanmevel.lvivrouter.sql.InnerJoinQuery;

final class StreetLocalizedSpec extends InnerJoinQuery 
{
    final List columns;
    final Map filters;

    StreetLocalizedSpec() 
    {
        columns = Arrays.asList(
                new Column[] { 
                    Column.STREETS_ID, Column.STREETNAMES_NAME, 
                    Column.STREETS_LAT, Column.STREETS_LON,
                }
        );
        
        filters = Collections.singletonMap(Column.STREETNAMES_LOCALE, "=?");
    }

    @Override
    public final List getColumns() {
        return columns;
    }

    @Override
    public final Column getLeft() {
        return Column.STREETNAMES_STREETID;
    }

    @Override
    public final Column getRight() {
        return Column.STREETS_ID;
    }
        
    @Override
    public final Map getWhere() {
        return filters;
    }
}
