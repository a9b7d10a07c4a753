/*
 * Runs a stored queue of HTTP tasks as an IntentService, so intents are handled one at a time on
 * its worker thread. Each intent may first store a task under a duplication policy. Then every
 * stored task that is due and allowed on the active network type runs once, and results go out as
 * broadcasts addressed to the task's component. Tasks that succeed are deleted, and so are failed
 * ones whose retry policy gives up. Afterwards NetworkStateReceiver is enabled while tasks remain
 * and disabled once the store is empty.
 */
package net.lanmevel.lvivrouter.internet;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import net.lanmevel.function.IoUtils;
import net.lanmevel.function.Strings;
import net.lanmevel.util.DirCache;

/**
 * Keeps Internet tasks in TaskStore and runs the due ones when the network allows.
 * <p>
 * A task's action is its HTTP method: 1 is a GET whose body is saved to a new file, 2 is a POST
 * that sends the URI's query as a form body. On success the task's component gets a broadcast
 * with "task", "status" 0 and, for a GET, "filename"; a task given up after a failure gets
 * "task" and a non-zero "status" (the HTTP code, or -1 when no answer came). Success is any 2xx
 * answer.
 */
public class InternetService extends IntentService {

	/**
	 * Stores the intent's task, then runs a pass; any other action (REFRESH) only runs a pass.
	 */
	static final String ACTION_TASK = "net.lanmevel.internet.InternetService.TASK";

	/**
	 * task and duplicationPolicy are read from incoming intents; task, status and filename go into
	 * result broadcasts.
	 */
	static final String EXTRA_TASK = "task";
	static final String EXTRA_DUPLICATION_POLICY = "duplicationPolicy";
	static final String EXTRA_STATUS = "status";
	static final String EXTRA_FILENAME = "filename";

	static final int ACTION_GET = 1;
	static final int ACTION_POST = 2;

	/**
	 * Downloads go to this DirCache directory, where MapStorage renames the map update from.
	 */
	private static final String DOWNLOAD_DIR = "data";

	/**
	 * 86,400,000 ms, the retry window for RETRY_DURING_DAY.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;
	/**
	 * 30,000 ms, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 30 * 1000;

	public InternetService() {
		super("InternetService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		TaskStore store = new TaskStore(this, TaskDatabase.getInstance(this).getDatabase());

		if (ACTION_TASK.equals(intent.getAction())) {
			InternetTask task = intent.getParcelableExtra(EXTRA_TASK);
			// The policy extra is an InsertMode ordinal; when it is missing it is 0, the first
			// constant.
			save(store, task, InsertMode.values()[intent.getIntExtra(EXTRA_DUPLICATION_POLICY, 0)]);
		}

		// Runs for every intent, including REFRESH and intents where nothing was saved.
		runDueTasks(store);

		// Checked after the pass, which deletes finished tasks and re-inserts counted retries.
		if (store.loadAll().isEmpty()) {
			NetworkStateReceiver.disable(this);
		} else {
			NetworkStateReceiver.enable(this);
		}
	}

	private static void save(TaskStore store, InternetTask task, InsertMode policy) {
		switch (policy) {
		case ADD_NEW:
			store.insert(task);
			break;
		case IGNORE_NEW:
			// An existing task with the same URI wins, and the new one is dropped.
			if (store.findByUri(task.uri) == null) {
				store.insert(task);
			}
			break;
		case UPDATE_EXISTING:
		{
			// The stored task with this URI is replaced by the new one; with no match this works
			// the same as ADD_NEW.
			InternetTask existing = store.findByUri(task.uri);
			if (existing != null) {
				store.delete(existing);
			}
			store.insert(task);
			break;
		}
		}
	}

	/**
	 * Runs every due task allowed on the active network; nothing runs without a connection.
	 */
	private void runDueTasks(TaskStore store) {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			return;
		}
		// One bit per network type: TYPE_MOBILE (0) gives 1 and TYPE_WIFI (1) gives 2, so a task
		// with networks 3 runs on either.
		int networkBit = 1 << network.getType();
		long now = System.currentTimeMillis();

		List tasks = store.loadAll();
		for (Iterator it = tasks.iterator(); it.hasNext();) {
			InternetTask task = (InternetTask) it.next();
			// A startTime of 0 means run now; a later time skips the task until a pass after that
			// time.
			if (task.startTime != 0 && task.startTime > now) {
				continue;
			}
			if ((task.networks & networkBit) == 0) {
				continue;
			}
			runTask(store, task);
		}
	}

	private void runTask(TaskStore store, InternetTask task) {
		int status;
		File file = null;
		try {
			if (task.action == ACTION_GET) {
				File dir = DirCache.getDirectory(this, DOWNLOAD_DIR);
				if (dir == null) {
					throw new IOException("No directory for downloads");
				}
				file = File.createTempFile("download", ".tmp", dir);
				status = download(task.uri, file);
			} else if (task.action == ACTION_POST) {
				status = post(task.uri);
			} else {
				status = -1;
			}
		} catch (Exception e) {
			// No answer: connection refused, timeout, bad URL, no storage.
			status = -1;
		}

		// For example, 200 and 204 succeed, while 304 and 404 take the failure path with that
		// code.
		if (isSuccess(status)) {
			Intent result = new Intent();
			result.setComponent(task.component);
			result.putExtra(EXTRA_TASK, task);
			result.putExtra(EXTRA_STATUS, 0);
			if (file != null) {
				result.putExtra(EXTRA_FILENAME, file.getAbsolutePath());
			}
			sendBroadcast(result);
			store.delete(task);
			return;
		}

		// Any download file is removed on failure, even when the task is kept for a retry.
		if (file != null) {
			file.delete();
		}
		// A kept task gets no broadcast and is not run again in this pass.
		if (!keepAfterFailure(store, task)) {
			Intent result = new Intent();
			result.setComponent(task.component);
			result.putExtra(EXTRA_TASK, task);
			result.putExtra(EXTRA_STATUS, status);
			sendBroadcast(result);
			store.delete(task);
		}
	}

	private static boolean isSuccess(int status) {
		return status >= 200 && status < 300;
	}

	/**
	 * Applies the task's retry policy to a failed run; returns true if the task stays stored.
	 */
	private static boolean keepAfterFailure(TaskStore store, InternetTask task) {
		switch (task.retryPolicy) {
		// The first failure stores the task back with retryCount 1; the next failure finds 1 and
		// gives up.
		case RETRY_ONCE:
			if (task.retryCount < 1) {
				// TaskStore has no update, so the counted task is stored anew.
				store.delete(task);
				task.retryCount++;
				store.insert(task);
				return true;
			}
			return false;
		case RETRY_DURING_DAY:
			// Counted from savedTime: a task saved 23 hours ago still has one hour of retries
			// left.
			return System.currentTimeMillis() < task.savedTime + DAY;
		case RETRY_TILL_COMPLETED:
			return true;
		case DONT_RETRY:
		default:
			return false;
		}
	}

	/**
	 * GETs the URI into the file; returns the HTTP status code.
	 */
	private static int download(Uri uri, File file) throws IOException {
		HttpURLConnection connection = open(uri.toString());
		try {
			connection.setRequestMethod("GET");
			// A non-2xx answer leaves the temp file empty, and only its code is returned.
			int status = connection.getResponseCode();
			if (isSuccess(status)) {
				InputStream input = connection.getInputStream();
				OutputStream output = new FileOutputStream(file);
				IoUtils.copy(input, output);
			}
			return status;
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * POSTs the URI's query as an application/x-www-form-urlencoded body to the URI without its
	 * query; returns the HTTP status code.
	 */
	private static int post(Uri uri) throws IOException {
		// For example, a URI with query a=1&b=2 posts the body a=1&b=2 to the same URI without the
		// query, still percent-encoded.
		String query = uri.getEncodedQuery();
		byte[] body = Strings.encodeWithCharset(query == null ? "" : query, "UTF-8");
		String target = uri.buildUpon().encodedQuery(null).build().toString();
		HttpURLConnection connection = open(target);
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setFixedLengthStreamingMode(body.length);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream output = connection.getOutputStream();
			try {
				output.write(body);
			} finally {
				output.close();
			}
			int status = connection.getResponseCode();
			if (isSuccess(status)) {
				connection.getInputStream().close();
			}
			return status;
		} finally {
			connection.disconnect();
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setUseCaches(false);
		return connection;
	}
}
