/*
 * Row callback that turns each cursor row of house data into a House under one fixed Street and
 * adds it to the set passed to the constructor.
 */
package net.lanmevel.lvivrouter.data;

import java.util.Set;

import net.lanmevel.lvivrouter.data.database.Column;
import net.lanmevel.lvivrouter.sql.CursorRow;
import net.lanmevel.lvivrouter.sql.RowHandler;

final class HouseRowHandler implements RowHandler {

    private final Set houses;
    private final Street street;

    HouseRowHandler(Set to, Street underStreet) {
        super();
        houses = to;
        street = underStreet;
    }

    @Override
    public final void onRow(CursorRow cursorRow) {
        String number = cursorRow.getString(Column.HOUSES_NUMBER);
        // Coordinates are stored as ints and turned into a point only by GridCodec.toGeoPoint.
        int lat = cursorRow.getInt(Column.HOUSES_LAT);
        int lon = cursorRow.getInt(Column.HOUSES_LON);
        // The caller's set is filled in place, one House per row, and every House shares the same
        // Street instance.
        houses.add(new House(street, number, GridCodec.toGeoPoint(lat, lon)));
    }
}
