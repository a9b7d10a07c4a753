/*
 * Loads the taxis of one operator from a SQLite database. A query is run with the operator as its
 * argument, and a TaxiRowReader fills two id-keyed sparse arrays row by row. The taxis collected
 * by id are then returned as a new list, sorted by ascending priority. If no rows match, the
 * result is an empty list.
 */
package net.lanmevel.lvivrouter.data;

import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.lanmevel.lvivrouter.sql.QueryExecutor;
import net.lanmevel.lvivrouter.sql.RowHandler;

public final class SqliteTaxiSource implements TaxiSource {

private final SQLiteDatabase database;

    public SqliteTaxiSource(SQLiteDatabase from) {
        super();
        database = from;
    }

    @Override
    public final List taxisFor(String operator) {
        SparseArray byId = new SparseArray();
        // Only byId is read after the query; phoneListsById is handed to the reader and not used
        // here again.
        SparseArray phoneListsById = new SparseArray();

        // The operator is bound as the only query argument.
        QueryExecutor.query(database, TaxiSpecHolder.taxiPhoneSpec, QueryExecutor.stringArgs(operator),
                new TaxiRowReader(phoneListsById, byId, operator));

        int size = byId.size();
        List results = new ArrayList(size);
        // SparseArray's valueAt walks keys in ascending order, so the list starts out ordered by
        // id. Collections.sort is stable, so taxis with equal priority keep that id order.
        for (int i = 0; i < size; ++i)
            results.add(byId.valueAt(i));

        Collections.sort(results, comparator);
        return results;
    }


    private static final Comparator comparator = new TaxiComparator();
}
