/*
 * Covers feedback end to end. A search or results screen's feedback click opens FeedbackActivity,
 * the test picks option 3, types a comment and taps Send, then runs the queued InternetService
 * intents by hand. The service posts the report to a StandInServer on port 8765, which writes
 * feedback.txt under a temporary directory, and lastReport parses the newest block of that file
 * into one-letter keys. The offline test also checks that NetworkStateReceiver is enabled while a
 * report waits and disabled again once it has been delivered.
 */
package net.lanmevel.lvivrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.lanmevel.lvivrouter.app.AppSettings;
import net.lanmevel.lvivrouter.c.HistoryDao;
import net.lanmevel.lvivrouter.c.a.HistoryDatabase;
import net.lanmevel.lvivrouter.data.SqliteRepository;
import net.lanmevel.lvivrouter.data.Street;
import net.lanmevel.lvivrouter.data.database.DatabaseProvider;
import net.lanmevel.lvivrouter.internet.InternetService;
import net.lanmevel.lvivrouter.internet.NetworkStateReceiver;
import net.lanmevel.lvivrouter.routing.RouteStopRef;
import net.lanmevel.lvivrouter.translit.Language;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;
import ua.lviv.router.R;

/**
 * Feedback from the search and results screens through InternetService to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	private Application app;
	private Path dir;
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppSettings.getInstance(app).settings.edit().setLanguage(Language.UKRAINIAN).commit();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		dir = Files.createTempDirectory("standin");
		// The server writes what it receives under dir, and lastReport reads it back from there.
		server = StandInServer.start(8765, dir);
	}

	@After
	public void tearDown() {
		// stop(0) returns without waiting for open exchanges, so the next test can bind port 8765
		// again.
		server.stop(0);
		// Without this cleanup, entries left by the results screen would carry over into later
		// tests that read history.
		new HistoryDao(HistoryDatabase.getInstance(app).getDatabase()).clear(); // the results screen saved its search
	}

	@Test
	public void reportFromResultsReachesStandIn() throws Exception {
		// The first Ukrainian street the repository yields is used as point A, with no house and
		// an empty B side.
		Street street = (Street) new SqliteRepository(DatabaseProvider.getInstance(app)
				.getDatabase()).streetsIn(Language.UKRAINIAN).iterator().next();
		Intent search = new Intent("net.lanmevel.lvivrouter.intent.action.SEARCH");
		RouteIntentWriter.putRouteExtras(search, new SearchResolver().resolve(street.getName(), street, "", null,
				Collections.emptyList()), SearchQuery.EMPTY);
		ResultActivity results = Robolectric.buildActivity(ResultActivity.class, search).setup().get();
		ShadowLooper.idleMainLooper();
		// Leading groups can return null; the loop moves on to the first group that holds a route.
		int group = 0;
		while (results.resultList.getExpandableListAdapter().getGroup(group) == null) {
			group++;
		}
		// Clicking that group selects the route, which the report later carries in its o field as
		// option 1 with the route name.
		results.resultList.performItemClick(null, group, 0);
		String route = ((RouteStopRef) results.resultList.getExpandableListAdapter()
				.getGroup(group)).getRoute().getName();
		results.onFeedbackClick(null);

		FeedbackActivity feedback = feedbackFrom(results);
		send(feedback, "Нема будинку 5");
		assertShown(feedback, R.string.txtSendSuccessful);
		runServices();

		Map<String, String> report = lastReport();
		// The i field has six pipe-separated parts, one of them the Android release.
		assertEquals(6, report.get("i").split("\\|").length);
		assertTrue(report.get("i").contains("|" + Build.VERSION.RELEASE + "|"));
		DatabaseProvider provider = DatabaseProvider.getInstance(app);
		// d joins the installed database version, a fixed middle part and the pending update
		// version, e.g. "5|20140617|0" when nothing is staged.
		assertEquals(provider.getDatabaseVersion() + "|20140617|" + provider.getUpdateVersion(), report.get("d"));
		assertEquals("uk", report.get("s"));
		// f is the option index and the comment; 3 is the option send() picks.
		assertEquals("3|Нема будинку 5", report.get("f"));
		// h starts with the searched street and an arrow; passing the value as the message shows
		// it in full when the check fails.
		assertTrue(report.get("h"), report.get("h").startsWith(street.getName() + " -> "));
		assertEquals("1|" + route, report.get("o"));
	}

	@Test
	public void emptyCommentFocusesThenWarns() {
		FeedbackActivity feedback = feedbackFromSearch();
		// Send stays disabled until an option is picked.
		assertFalse(feedback.sendButton.isEnabled());
		shadowOf((ListView) feedback.findViewById(R.id.lstFeedbackOptions)).performItemClick(3);
		assertTrue(feedback.sendButton.isEnabled());
		// Option 3 switches the comment hint to hintEnterAddress.
		assertEquals(app.getString(R.string.hintEnterAddress), feedback.commentInput.getHint().toString());

		// The first empty send only moves focus to the comment; the second shows
		// err_describe_issue, and neither starts a service.
		feedback.sendButton.performClick();
		assertTrue(feedback.commentInput.hasFocus());
		assertNull(feedback.commentInput.getError());
		feedback.sendButton.performClick();
		assertEquals(app.getString(R.string.err_describe_issue), feedback.commentInput.getError().toString());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void reportQueuedOfflineIsDeliveredWhenNetworkReturns() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline to the app.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		FeedbackActivity feedback = feedbackFromSearch();
		send(feedback, "Офлайн");
		assertShown(feedback, R.string.txtSendScheduled);
		runServices();
		// Running the service while offline delivers nothing, so feedback.txt is never created.
		assertFalse(Files.exists(dir.resolve("feedback.txt")));
		ComponentName receiver = new ComponentName(app, NetworkStateReceiver.class);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				app.getPackageManager().getComponentEnabledSetting(receiver));

		// With a connected Wi-Fi network restored, the CONNECTIVITY_ACTION broadcast reaches the
		// enabled receiver, which starts the service again for the queued report.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		runServices();
		assertEquals("3|Офлайн", lastReport().get("f"));
		// o is 0 because the report came from the search screen, where no route was chosen.
		assertEquals("0", lastReport().get("o"));
		// Once the queue is empty the receiver is turned off again.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				app.getPackageManager().getComponentEnabledSetting(receiver));
	}

	/** Follows the caller's feedback click to the feedback screen. */
	private static FeedbackActivity feedbackFrom(Activity caller) {
		// Reading the next started activity consumes it, so each caller's feedback intent is used
		// once.
		return Robolectric.buildActivity(FeedbackActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
	}

	private static FeedbackActivity feedbackFromSearch() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
				new Intent("net.lanmevel.lvivrouter.intent.action.MAIN")).setup().get();
		search.onFeedbackClick(null);
		return feedbackFrom(search);
	}

	/** Picks "no address" (ReportType 3), types the comment and taps Send. */
	private static void send(FeedbackActivity feedback, String comment) {
		shadowOf((ListView) feedback.findViewById(R.id.lstFeedbackOptions)).performItemClick(3);
		feedback.commentInput.setText(comment);
		feedback.sendButton.performClick();
	}

	/** The screen shows the HTML string as text. */
	private void assertShown(FeedbackActivity feedback, int html) {
		// Tags are stripped from the HTML resource and line breaks from the shown text, so only
		// the visible words are compared.
		assertEquals(app.getString(html).replaceAll("<[^>]*>", ""),
				((TextView) feedback.findViewById(R.id.txtSendResult)).getText().toString().replace("\n", ""));
	}

	/** Runs the InternetService intents started so far, then delivers its broadcasts. */
	private void runServices() {
		// Loops until the shadow's queue of started services is empty; handleIntent runs the work
		// synchronously, and any service started meanwhile is picked up by the same loop.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			Robolectric.buildIntentService(InternetService.class, intent).create().handleIntent();
			ShadowLooper.idleMainLooper();
		}
	}

	private Map<String, String> lastReport() throws Exception {
		// Reports are separated by blank lines, and only the last block is parsed.
		String[] reports = new String(Files.readAllBytes(dir.resolve("feedback.txt")), StandardCharsets.UTF_8)
				.split("\n\n");
		Map<String, String> report = new HashMap<String, String>();
		for (String line : reports[reports.length - 1].split("\n")) {
			// The first character is the key; characters 1 and 2 are skipped and the rest is the
			// value.
			report.put(line.substring(0, 1), line.substring(3));
		}
		return report;
	}
}
