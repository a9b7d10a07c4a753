/*
 * Called by QueryExecutor once per result row with the shared CursorRow.
 */
package net.lanmevel.lvivrouter.sql;

public interface RowHandler {
    void onRow(CursorRow row);
}
