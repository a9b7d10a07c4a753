/*
 * Names the single table of the history database, "search_history", which both the column
 * definitions and the DAO use.
 */
package net.lanmevel.lvivrouter.c.a;

import net.lanmevel.lvivrouter.sql.Table;

public enum HistoryTable implements Table {

	SEARCH_HISTORY("search_history");

	final String tableName;

	private HistoryTable(String tableName) {
		this.tableName = tableName;
	}

	@Override
	public final String getName() {
		return tableName;
	}

}
