/*
 * Holds the shared "scheduled" table descriptor for task columns and queries.
 */
package net.lanmevel.lvivrouter.internet;

import net.lanmevel.lvivrouter.sql.NamedTable;
import net.lanmevel.lvivrouter.sql.Table;

public final class TaskTable {

	static final Table table = new NamedTable("scheduled");
}
