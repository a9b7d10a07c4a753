/*
 * Query on the scheduled-task table that selects every column of rows whose URI key and encoded
 * query string each equal a bound parameter. TaskStore.findByUri passes the URI key first and the
 * params second.
 */
package net.lanmevel.lvivrouter.internet;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.lanmevel.lvivrouter.sql.SingleTableQuery;
import net.lanmevel.lvivrouter.sql.Table;

final class ByUriQuery extends SingleTableQuery {

	final Map conditions = toMap(new Object[] {TaskColumn.URI, "=?"}, new Object[] {TaskColumn.PARAMS, "=?"});

	@Override
	public final List getColumns() {
		return Arrays.asList(TaskColumn.values());
	}

	@Override
	public final Map getWhere() {
		return conditions;
	}

	@Override
	public final Table getSource() {
		return TaskTable.table;
	}
}
