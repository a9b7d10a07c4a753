/*
 * Reads values from a Cursor's current row by Column instead of by position. The constructor
 * records once where each selected column sits in the selection list, and each getter looks that
 * position up and reads it from the cursor. The list therefore has to match the order of the
 * columns in the executed SELECT. The caller moves the cursor, so one instance serves every row.
 */
package net.lanmevel.lvivrouter.sql;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CursorRow {
    private final Cursor cursor;
    private final Map columnIndexes;

    public CursorRow(Cursor cursor, List selectedColumns) {
        this.cursor = cursor;
        this.columnIndexes = buildIndex(selectedColumns);
    }

    /**
     * Positions follow the list's iteration order, starting at 0; a column listed twice keeps its
     * last position.
     */
    private static Map buildIndex(List selectedColumns) {
        Map result = new HashMap();
        int i = 0;
        for (Iterator it = selectedColumns.iterator(); it.hasNext(); i++) {
            Column column = (Column) it.next();
            result.put(column, i);
        }
        return result;
    }

    /**
     * A column outside the selection fails with IllegalArgumentException naming the columns that
     * can be read.
     */
    private int columnIndex(Column column) {
        Integer index = (Integer) columnIndexes.get(column);
        if (index == null) {
            throw new IllegalArgumentException(new StringBuilder().append(column.toString())
                    .append(" was not found in the selection list: ").append(columnIndexes.keySet())
                    .toString());
        }
        return index;
    }

    public final String getString(Column column) {
        return cursor.getString(columnIndex(column));
    }

    public final int getInt(Column column) {
        return cursor.getInt(columnIndex(column));
    }

    public final long getLong(Column column) {
        return cursor.getLong(columnIndex(column));
    }
}
