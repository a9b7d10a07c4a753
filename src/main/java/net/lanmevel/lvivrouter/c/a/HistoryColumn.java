/*
 * Columns of the search-history table, each carrying its SQL name, its SQL type with constraints,
 * and a table-qualified name. The definitions make street A mandatory and the id an
 * auto-incremented primary key, while the house and destination columns allow NULL.
 * HistoryDatabase passes the columns in declaration order to create the table, and HistoryDao
 * relies on that order when reading by position.
 */
package net.lanmevel.lvivrouter.c.a;

import net.lanmevel.lvivrouter.sql.Table;
import net.lanmevel.lvivrouter.sql.TypedColumn;

public enum HistoryColumn implements TypedColumn {

	ID(HistoryTable.SEARCH_HISTORY, "id", "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"),
	STREET_A(HistoryTable.SEARCH_HISTORY, "sa", "TEXT NOT NULL"),
	HOUSE_A(HistoryTable.SEARCH_HISTORY, "ha", "TEXT"),
	STREET_B(HistoryTable.SEARCH_HISTORY, "sb", "TEXT"),
	HOUSE_B(HistoryTable.SEARCH_HISTORY, "hb", "TEXT"),
	TIME(HistoryTable.SEARCH_HISTORY, "time", "INTEGER");

	private final HistoryTable table;
	private final String columnName, qualifiedName, definition;

	private HistoryColumn(HistoryTable table, String columnName, String definition) {
		this.table = table;
		this.columnName = columnName;
		// Built once per constant, for example "search_history.sa" for STREET_A.
		this.qualifiedName = table.getName() + '.' + columnName;
		this.definition = definition;
	}

	@Override
	public final String getName() {
		return columnName;
	}

	@Override
	public final String getQualifiedName() {
		return qualifiedName;
	}

	@Override
	public final Table getTable() {
		return table;
	}

	/**
	 * Returns the full definition, so constraints such as NOT NULL are applied along with the type
	 * when the table is created.
	 */
	@Override
	public final String getType() {
		return definition;
	}

}
