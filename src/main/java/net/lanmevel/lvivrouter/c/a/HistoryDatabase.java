/*
 * Gives lazy, single-instance access to the private "history" SQLite database, opening it once and
 * creating the search_history table if it does not exist. The static lock guards the
 * open-and-create step, so every caller receives the same database object. Table creation lists
 * the six history columns in order and adds a UNIQUE clause over the four address columns, which
 * HistoryDao's replace relies on to avoid duplicate searches.
 */
package net.lanmevel.lvivrouter.c.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;

import net.lanmevel.lvivrouter.sql.Column;
import net.lanmevel.lvivrouter.sql.DatabaseProvider;
import net.lanmevel.lvivrouter.sql.SchemaCallback;
import net.lanmevel.lvivrouter.sql.TypedColumn;
import net.lanmevel.lvivrouter.sql.Tables;

public final class HistoryDatabase implements DatabaseProvider {

	private static final Object lock = new Object();
	private static HistoryDatabase instance;
	private final Context context;
	private SQLiteDatabase database;

	public static synchronized HistoryDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new HistoryDatabase(context);
		}
		return instance;
	}

	/**
	 * Keeping only the application context means that holding the singleton does not keep an
	 * activity alive.
	 */
	private HistoryDatabase(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public final SQLiteDatabase getDatabase() {
		return openDatabase(false, null);
	}

	@Override
	public final SQLiteDatabase openDatabase(boolean createIfNecessary, SchemaCallback schemaCallback) {
		synchronized (lock) {
			if (database == null) {
				// The first caller opens the file and checks the table; later callers get the
				// stored handle without either step.
				database = context.openOrCreateDatabase("history", Context.MODE_PRIVATE, null);
				if (!Tables.tableExists(database, HistoryTable.SEARCH_HISTORY.getName())) {
					// The constraint template has one placeholder for each column in the list that
					// follows, in the same order.
					Tables.createTable(database, HistoryTable.SEARCH_HISTORY,
							Arrays.asList(new TypedColumn[] { HistoryColumn.ID, HistoryColumn.STREET_A,
									HistoryColumn.HOUSE_A, HistoryColumn.STREET_B, HistoryColumn.HOUSE_B,
									HistoryColumn.TIME }),
							"UNIQUE(?,?,?,?)",
							Arrays.asList(new Column[] { HistoryColumn.STREET_A, HistoryColumn.HOUSE_A,
									HistoryColumn.STREET_B, HistoryColumn.HOUSE_B }));
				}
			}
			return database;
		}
	}

}
