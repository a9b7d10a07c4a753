/*
 * Persists InternetTask objects in the scheduled table and reads them back. insert writes a row
 * and stamps rowId and savedTime on the task, and delete removes a row by rowId. loadAll and
 * findByUri run the shared query objects through QueryExecutor with callbacks that call readTask.
 * Known base URLs are stored as their index in urlResIds, and readTask expands them again and
 * rejoins the query string kept in its own column.
 */
package net.lanmevel.lvivrouter.internet;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import net.lanmevel.function.Strings;
import net.lanmevel.lvivrouter.sql.CursorRow;
import net.lanmevel.lvivrouter.sql.Query;
import net.lanmevel.lvivrouter.sql.QueryExecutor;

import ua.lviv.router.R;

final class TaskStore {

	private static final String tableName = TaskTable.table.getName();

	/**
	 * Maps each persisted index to a URL string resource. The indexes are written to the database,
	 * so existing entries must keep their numbers.
	 */
	private static final SparseIntArray urlResIds = new SparseIntArray();
	static {
		urlResIds.put(0, R.string.urlFeedback);
		urlResIds.put(1, R.string.urlUpdate);
		urlResIds.put(2, R.string.urlCrash);
		urlResIds.put(3, R.string.urlUpdateDebug);
	}

	private final Context context;
	private final SQLiteDatabase database;

	public TaskStore(final Context context, final SQLiteDatabase database) {
		this.context = context.getApplicationContext();
		this.database = database;
	}

	public final void insert(final InternetTask task) {

		final ContentValues args = new ContentValues();
		args.put(TaskColumn.ACTION.getName(), task.action);
		// The URI is split into a key column and a params column so findByUri can match on both.
		args.put(TaskColumn.URI.getName(), toUriKey(task.uri));
		args.put(TaskColumn.PARAMS.getName(), task.uri.getEncodedQuery());
		// Only the class name is stored; readTask rebuilds the component with this app's package.
		args.put(TaskColumn.COMPONENT.getName(), task.component.getClassName());
		args.put(TaskColumn.START_TIME.getName(), task.startTime);
		args.put(TaskColumn.ALLOWED_NETWORKS.getName(), task.networks);
		// The save time is always now, overriding whatever savedTime the task carried.
		final long saveTime = System.currentTimeMillis();
		args.put(TaskColumn.SAVE_TIME.getName(), saveTime);
		args.put(TaskColumn.RETRY_COUNT.getName(), task.retryCount);
		args.put(TaskColumn.RETRY_POLICY.getName(), task.retryPolicy.ordinal());
		// SQLiteDatabase.insert returns -1 on failure, and that value is stored in rowId as is.
		final long rowId = database.insert(tableName, null, args);
		task.rowId = rowId;
		task.savedTime = saveTime;
	}

	/**
	 * Replaces a known base URL with its index as text. A URI whose part before '?' equals the
	 * urlUpdate string is stored as "1". Unknown URLs are stored without their query, which has a
	 * column of its own.
	 */
	private String toUriKey(final Uri uri) {
		String base = uri.toString();
		final int queryIndex = base.indexOf('?');
		if (queryIndex > 0) {
			base = base.substring(0, queryIndex);
		}
		// The index returned is the SparseIntArray position, while readTask looks entries up by
		// key. The two agree only because the keys 0 to 3 are contiguous from zero.
		for (int i = 0, count = urlResIds.size(); i < count; ++i) {
			if (base.equals(context.getString(urlResIds.valueAt(i)))) {
				return String.valueOf(i);
			}
		}
		return base;
	}

	public final void delete(final InternetTask task) {

		final long rowId = task.rowId;

		// The row is identified only by rowId, bound as text.
		database.delete(tableName, TaskColumn.ID.getName() + "=?", new String[] { String.valueOf(rowId) });
	}

	static final Query ALL_TASKS_QUERY = new AllTasksQuery();

	public final List loadAll() {

		final List result = new ArrayList();

		// No arguments are needed because this query has no WHERE conditions.
		QueryExecutor.query(database, ALL_TASKS_QUERY, null, new ReadAllCallback(this, result));

		return result;
	}

	static final Query BY_URI_QUERY = new ByUriQuery();

	public final InternetTask findByUri(final Uri uri) {
		final String uriKey = toUriKey(uri);
		final String params = uri.getEncodedQuery();
		final InternetTask[] ref = new InternetTask[1];
		QueryExecutor.query(database, BY_URI_QUERY, QueryExecutor.stringArgs(uriKey, params), new ReadOneCallback(this, ref));

		// Stays null when no row matched.
		return ref[0];
	}

	final InternetTask readTask(final CursorRow c) {
		// The id is read as an int and widened into the long rowId.
		final int rowId = c.getInt(TaskColumn.ID);
		final int method = c.getInt(TaskColumn.ACTION);
		String uriText = c.getString(TaskColumn.URI);
		try {
			// Numeric text is treated as a resource index. For example, "1" expands to the
			// urlUpdate string, while non-numeric text falls through to the catch and stays as
			// stored.
			final int uriResIndex = Integer.parseInt(uriText);
			uriText = context.getString(urlResIds.get(uriResIndex));
		} catch (final NumberFormatException e) {
			// assume that uriText came from a real URI and not from resource index
		}
		final String params = c.getString(TaskColumn.PARAMS);
		// For example, a key of "1" with params "a=1" gives the urlUpdate string followed by
		// "?a=1". Null or empty params add no '?'.
		final String fullUriText = Strings.isNullOrEmpty(params) ? uriText : uriText + '?' + params;
		final String serviceName = c.getString(TaskColumn.COMPONENT);
		final int allowedNetworks = c.getInt(TaskColumn.ALLOWED_NETWORKS);
		final long startTime = c.getLong(TaskColumn.START_TIME);
		final long saveTime = c.getLong(TaskColumn.SAVE_TIME);
		final int retryCount = c.getInt(TaskColumn.RETRY_COUNT);
		// The stored ordinal indexes RetryPolicy.values(), so it must match the order of the
		// constants at write time.
		final RetryPolicy retryPolicy = RetryPolicy.values()[c.getInt(TaskColumn.RETRY_POLICY)];
		final InternetTask task = new InternetTask(method, Uri.parse(fullUriText), new ComponentName(context, serviceName),
				allowedNetworks, retryPolicy);

		task.rowId = rowId;
		task.startTime = startTime;
		task.savedTime = saveTime;
		task.retryCount = retryCount;

		return task;
	}
}
