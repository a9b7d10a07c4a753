/*
 * Turns each result row of a street and street-name join into a Street and adds it to a
 * CanonicalSet that the caller supplies.
 */
package net.lanmevel.lvivrouter.data;

import net.lanmevel.collect.CanonicalSet;
import net.lanmevel.lvivrouter.data.database.Column;
import net.lanmevel.lvivrouter.geo.GeoPoint;
import net.lanmevel.lvivrouter.sql.CursorRow;
import net.lanmevel.lvivrouter.sql.RowHandler;

final class StreetRowReader implements RowHandler
{
    private final CanonicalSet streets;

    StreetRowReader(CanonicalSet streets)
    {
        this.streets = streets;
    }

    @Override
    public final void onRow(CursorRow row)
    {
        int id = row.getInt(Column.STREETS_ID);
        String name = row.getString(Column.STREETNAMES_NAME);

        // Coordinates come back as grid offsets and are decoded through GridCodec, so x = 3
        // becomes the origin latitude plus 6.
        int x = row.getInt(Column.STREETS_LAT);
        int y = row.getInt(Column.STREETS_LON);
        GeoPoint point = GridCodec.toGeoPoint(x, y);

        Street street = new Street(id, name, point);
        streets.add(street);
    }
}
