/*
 * Query on the scheduled-task table that selects every TaskColumn with no WHERE conditions, so
 * TaskStore.loadAll receives every stored row.
 */
package net.lanmevel.lvivrouter.internet;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.lanmevel.lvivrouter.sql.SingleTableQuery;
import net.lanmevel.lvivrouter.sql.Table;

final class AllTasksQuery extends SingleTableQuery {

	@Override
	public final List getColumns() {
		return Arrays.asList(TaskColumn.values());
	}

	@Override
	public final Map getWhere() {
		return null;
	}

	@Override
	public final Table getSource() {
		return TaskTable.table;
	}
}
