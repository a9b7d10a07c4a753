/*
 * Holds one index to build: its table and its columns, in order.
 */
package net.lanmevel.lvivrouter.data.database;

import net.lanmevel.lvivrouter.sql.Column;
import net.lanmevel.lvivrouter.sql.Table;

final class IndexSpec {
    final Table table;
    final Column[] columns;

    IndexSpec(Table table, Column[] columns) {
        this.table = table;
        this.columns = columns;
    }
}
