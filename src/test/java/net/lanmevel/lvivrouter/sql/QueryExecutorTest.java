/*
 * Checks how QueryExecutor binds parameters into a single-table query, using an in-memory houses
 * table rebuilt before each test. ids builds a query from one column and an operator fragment,
 * runs it, and collects each row's house id through the RowHandler callback. The rows hold a plain
 * number, text with a quote, a null number and a dotted number, so each test can see which values
 * match.
 */
package net.lanmevel.lvivrouter.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.lanmevel.lvivrouter.data.database.Column;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueryExecutorTest {

	private SQLiteDatabase db;

	@Before
	public void createHouses() {
		// A null path gives a fresh in-memory database, so nothing carries over between tests.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE houses (id INTEGER PRIMARY KEY, streetId INTEGER, number TEXT, lat INTEGER, lon INTEGER)");
		// Row 2's apostrophe is doubled inside the SQL literal. Row 3 has a NULL number.
		db.execSQL("INSERT INTO houses VALUES (1, 1, '12', 0, 0), (2, 1, 'O''Neil', 0, 0), (3, 2, NULL, 0, 0), (4, 2, '1.2.3', 0, 0)");
	}

	/** Ids of the houses matching the one WHERE entry column + operator, bound with params. */
	private List ids(final Column column, final String operator, Collection params) {
		final List ids = new ArrayList();
		SingleTableQuery query = new SingleTableQuery() {
			public Table getSource() { return net.lanmevel.lvivrouter.data.database.Table.HOUSES; }
			public List getColumns() { return Arrays.asList(Column.HOUSES_ID); }
			// Maps the one column to its operator text, which holds the placeholders.
			public Map getWhere() { return Collections.singletonMap(column, operator); }
		};
		// Rows arrive through onRow one at a time, so the list follows the query's row order.
		QueryExecutor.query(db, query, params, new RowHandler() {
			public void onRow(CursorRow row) { ids.add(row.getInt(Column.HOUSES_ID)); }
		});
		return ids;
	}

	@Test
	public void bindsNumbersBareAndTextQuoted() {
		assertEquals(Arrays.asList(1), ids(Column.HOUSES_NUMBER, "= ?", QueryExecutor.stringArgs("12")));
		assertEquals(Arrays.asList(2), ids(Column.HOUSES_NUMBER, "= ?", QueryExecutor.stringArgs("O'Neil")));
		assertEquals(Arrays.asList(4), ids(Column.HOUSES_NUMBER, "= ?", QueryExecutor.stringArgs("1.2.3")));
		// intArgs binds 2 as a number, which matches both houses on street 2.
		assertEquals(Arrays.asList(3, 4), ids(Column.HOUSES_STREETID, "= ?", QueryExecutor.intArgs(2)));
		// digits with a leading zero are text, and keep their zeros
		db.execSQL("INSERT INTO houses VALUES (5, 3, '007', 0, 0)");
		assertEquals(Arrays.asList(5), ids(Column.HOUSES_NUMBER, "= ?", QueryExecutor.stringArgs("007")));
	}

	@Test
	public void nullTurnsComparisonIntoIs() {
		// A null argument makes "= ?" match only the NULL row 3, and "<> ?" match the other three
		// rows.
		assertEquals(Arrays.asList(3), ids(Column.HOUSES_NUMBER, "= ?", QueryExecutor.objectArgs((Object) null)));
		assertEquals(Arrays.asList(1, 2, 4), ids(Column.HOUSES_NUMBER, "<> ?", QueryExecutor.objectArgs((Object) null)));
		// a lone '>' keeps its text, and nothing compares greater than null
		assertEquals(Arrays.asList(), ids(Column.HOUSES_NUMBER, "> ?", QueryExecutor.objectArgs((Object) null)));
	}

	@Test
	public void inListExpandsCollection() {
		// A collection passed as the single argument expands into the IN list. Only row 2 matches,
		// because no house number equals 1.
		Collection params = Collections.singletonList(Arrays.asList(1, "O'Neil"));
		assertEquals(Arrays.asList(2), ids(Column.HOUSES_NUMBER, "IN (?)", params));
		assertEquals(Arrays.asList(1, 2, 3), ids(Column.HOUSES_ID, "IN (?)", Collections.singletonList(Arrays.asList(1, 2, 3))));
	}

	@Test
	public void missingParameterThrows() {
		// Two placeholders with one argument are rejected with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> ids(Column.HOUSES_ID, "BETWEEN ? AND ?", QueryExecutor.intArgs(1)));
	}
}
