/*
 * Reads, writes and clears search-history rows in the given SQLite database. save stores nulls as
 * empty strings and trims the table to ten rows by dropping the oldest one. loadAll returns
 * entries newest first and maps an empty destination street back to null. Its column positions
 * follow the order id, street A, house A, street B, house B, time that HistoryDatabase uses when
 * it creates the table.
 */
package net.lanmevel.lvivrouter.c;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lanmevel.function.Strings;
import net.lanmevel.lvivrouter.c.a.HistoryColumn;
import net.lanmevel.lvivrouter.c.a.HistoryTable;

public final class HistoryDao {

	private static final String table = HistoryTable.SEARCH_HISTORY.getName();
	private final SQLiteDatabase database;

	public HistoryDao(SQLiteDatabase database) {
		this.database = database;
	}

	public final List loadAll() {
		// A null projection selects every column, so the indices 1 to 5 below depend on the
		// table's column order, with index 0 being the id.
		Cursor cursor = database.query(table, null, null, null, null, null, HistoryColumn.TIME.getName() + " DESC");
		try {
			// An empty table gives the shared immutable empty list rather than a new ArrayList.
			if (cursor.getCount() == 0) {
				return Collections.emptyList();
			}
			List result = new ArrayList();
			while (cursor.moveToNext()) {
				String streetA = cursor.getString(1);
				String houseA = cursor.getString(2);
				String streetB = cursor.getString(3);
				String houseB = cursor.getString(4);
				// save writes "" for a missing destination, so an empty street B is turned back
				// into null. House B is cleared too, because HistoryEntry rejects a null street B
				// with a non-null house B, which "" would otherwise be.
				if (Strings.isNullOrEmpty(streetB)) {
					houseB = streetB = null;
				}
				long time = cursor.getLong(5);
				result.add(new HistoryEntry(streetA, houseA, streetB, houseB, time));
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Null optional fields are written as empty strings because SQLite treats NULLs as distinct in
	 * a UNIQUE constraint. With "", repeating the same addresses lets replace overwrite the
	 * earlier row with the new time instead of adding a duplicate.
	 */
	public final void save(HistoryEntry e) {
		ContentValues values = new ContentValues();
		values.put(HistoryColumn.STREET_A.getName(), e.streetA);
		values.put(HistoryColumn.HOUSE_A.getName(), e.houseA == null ? "" : e.houseA);
		values.put(HistoryColumn.STREET_B.getName(), e.streetB == null ? "" : e.streetB);
		values.put(HistoryColumn.HOUSE_B.getName(), e.houseB == null ? "" : e.houseB);
		values.put(HistoryColumn.TIME.getName(), e.time);
		database.replace(table, null, values);
		// Counts all rows after the write; at most one row is removed per save. For example, 10
		// rows plus a new search gives 11, and deleting the oldest leaves 10. A replaced row
		// leaves the count unchanged, so nothing is deleted.
		Cursor cursor = database.query(table, null, null, null, null, null, null);
		int recordCount = cursor.getCount();
		cursor.close();
		// keep at most 10 entries: drop the oldest one
		if (recordCount > 10) {
			// Ordering by ascending time with limit "1" picks the single oldest row, whose id then
			// identifies the row to delete.
			cursor = database.query(table, new String[] { HistoryColumn.ID.getName() }, null, null, null, null,
					HistoryColumn.TIME.getName(), "1");
			try {
				if (cursor.moveToNext()) {
					long id = cursor.getLong(0);
					database.delete(table, HistoryColumn.ID.getName() + "=?", new String[] { String.valueOf(id) });
				}
			} finally {
				cursor.close();
			}
		}
	}

	/**
	 * Removes every history row but keeps the table.
	 */
	public final void clear() {
		database.delete(table, null, null);
	}

}
