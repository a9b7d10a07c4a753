/*
 * Groups phone rows by taxi id into SparseArrays that the caller owns. The first row for an id
 * creates the phone list and the Taxi; later rows only add phones. The list stored in listsById is
 * the same object that is handed to the Taxi constructor.
 */
package net.lanmevel.lvivrouter.data;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import net.lanmevel.lvivrouter.data.database.Column;
import net.lanmevel.lvivrouter.sql.CursorRow;
import net.lanmevel.lvivrouter.sql.RowHandler;
import net.lanmevel.util.Pair;

final class TaxiRowReader implements RowHandler
{
    private final SparseArray listsById;

    private final SparseArray taxisById;

    private final String preferredOperator;

    TaxiRowReader(SparseArray listsById, SparseArray taxisById, String preferredOperator)
    {
        this.listsById = listsById;
        this.taxisById = taxisById;
        this.preferredOperator = preferredOperator;
    }

    @Override
    public final void onRow(CursorRow row)
    {
        int id = row.getInt(Column.TAXI_ID);
        String name = row.getString(Column.TAXI_NAME);
        int priority = row.getInt(Column.TAXI_PRIORITY);
        String operator = row.getString(Column.TAXIPHONE_OPERATOR);

        String internationalNumber = row.getString(Column.TAXIPHONE_NUMBER);
        String localNumber = row.getString(Column.TAXIPHONE_DISPLAYNUMBER);

        Pair phone = Pair.of(internationalNumber, localNumber);
        // Preferred phones are inserted at index 0. For example, rows A (another operator), then B
        // and C (preferred), build [C, B, A].
        List list = (List)listsById.get(id);

        // The preferred-operator check runs only for later rows, so the first row's phone leads
        // the list whatever its operator, and the name and priority come from that row alone.
        if(list == null) {
            list = new ArrayList();
            list.add(phone);
            Taxi taxi = new Taxi(name, priority, list);
            taxisById.put(id, taxi);            
            listsById.put(id, list);
        } else if(operator.equals(preferredOperator)) {
            // phones of the preferred operator go first
            list.add(0, phone);
        } else {
            list.add(phone);
        }        
    }
}
