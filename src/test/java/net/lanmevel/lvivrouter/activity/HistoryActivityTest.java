/*
 * Exercises the search history screen. search() builds the same route intent the search screen
 * would and opens ResultActivity with it, which saves the entry; idle() then drains the main
 * looper and the AsyncTask jobs held in a static list. The tests open HistoryActivity and check
 * the order, limit and labels of the list, the rerun and edit intents a row starts, clearing, and
 * the language picker. Each test runs in English on an empty history, and tearDown puts back the
 * earlier language and empties the history again.
 */
package net.lanmevel.lvivrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.lanmevel.lvivrouter.app.AppSettings;
import net.lanmevel.lvivrouter.c.HistoryDao;
import net.lanmevel.lvivrouter.c.HistoryEntry;
import net.lanmevel.lvivrouter.c.a.HistoryDatabase;
import net.lanmevel.lvivrouter.data.House;
import net.lanmevel.lvivrouter.data.SqliteRepository;
import net.lanmevel.lvivrouter.data.Street;
import net.lanmevel.lvivrouter.data.database.DatabaseProvider;
import net.lanmevel.lvivrouter.translit.Language;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import ua.lviv.router.R;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
	/**
	 * Prefix shared by the app's intent actions and extras, e.g. P + "action.SEARCH".
	 */
	static final String P = "net.lanmevel.lvivrouter.intent.";
	Application app;
	/**
	 * Saved in setUp and restored in tearDown, so later tests see the language they started with.
	 */
	Language before;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		before = AppSettings.getInstance(app).settings.getLanguage();
		// jobs is static, so work left over from an earlier test is dropped here.
		jobs.clear();
		// AsyncTask work is queued rather than run, so activities finish their setup before their
		// background loads complete.
		ShadowPausedAsyncTask.overrideExecutor(jobs::add);
		language(Language.ENGLISH);
		new HistoryDao(HistoryDatabase.getInstance(app).getDatabase()).clear();
	}

	@After
	public void tearDown() {
		language(before);
		new HistoryDao(HistoryDatabase.getInstance(app).getDatabase()).clear();
	}

	void language(Language l) {
		AppSettings.getInstance(app).settings.edit().setLanguage(l).commit();
	}

	/** Background work waits here until idle(), as on a device it ends after the screen is up. */
	static final List<Runnable> jobs = new ArrayList<Runnable>();

	/**
	 * Alternates between the looper and the jobs until no job is left, since a job can post to the
	 * looper and looper messages can start new tasks.
	 */
	static void idle() {
		ShadowLooper.idleMainLooper();
		while (!jobs.isEmpty()) {
			jobs.remove(0).run();
			ShadowLooper.idleMainLooper();
		}
	}

	/** The query SearchActivity builds for a street picked from the list (and a house, if any). */
	SearchQuery query(String street, String house) {
		SqliteRepository repo = new SqliteRepository(DatabaseProvider.getInstance(app).getDatabase());
		// Looks up the street by its English name, then the house list and matching House, as the
		// search screen would, and passes them to SearchResolver.
		for (Iterator i = repo.streetsIn(Language.ENGLISH).iterator(); i.hasNext(); ) {
			Street s = (Street) i.next();
			if (!s.getName().equals(street)) continue;
			List houses = new ArrayList(repo.housesOnStreet(s));
			House h = null;
			// The last house with a matching number wins; with house null no number equals it, so
			// h stays null.
			for (Object o : houses) if (((House) o).getNumber().equals(house)) h = (House) o;
			return new SearchResolver().resolve(street, s, house == null ? "" : house, h, houses);
		}
		// Fails with the street name when the English list has no such street.
		throw new AssertionError(street);
	}

	/** A search as the search screen starts it: the results screen saves it in history. */
	Intent search(String streetA, String houseA, String streetB, String houseB) {
		Intent intent = new Intent(P + "action.SEARCH");
		RouteIntentWriter.putRouteExtras(intent, query(streetA, houseA),
				streetB == null ? SearchQuery.EMPTY : query(streetB, houseB));
		// The results screen is set up only so that it saves the search; the intent is returned
		// for later comparison.
		Robolectric.buildActivity(ResultActivity.class, intent).setup();
		idle();
		return intent;
	}

	HistoryActivity history() {
		HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class,
				new Intent(P + "action.HISTORY")).setup().get();
		idle();
		return a;
	}

	static ListView list(HistoryActivity a) {
		return (ListView) a.findViewById(R.id.lstHistory);
	}

	static View row(HistoryActivity a, int i) {
		// Builds a fresh row view from the adapter instead of reading a child, so rows that were
		// never laid out can be checked too.
		return list(a).getAdapter().getView(i, null, list(a));
	}

	static String label(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Compares every extra a route intent carries: texts, places, house lists and types, with -1
	 * standing for a missing type.
	 */
	static void assertSamePlaces(Intent expected, Intent actual) {
		for (String k : new String[] { "streetTextA", "houseTextA", "streetTextB", "houseTextB" })
			assertEquals(k, expected.getStringExtra(P + "extra." + k), actual.getStringExtra(P + "extra." + k));
		for (String k : new String[] { "streetA", "houseA", "streetB", "houseB" })
			assertEquals(k, expected.getParcelableExtra(P + "extra." + k), actual.getParcelableExtra(P + "extra." + k));
		for (String k : new String[] { "allA", "allB" })
			assertEquals(k, expected.getParcelableArrayListExtra(P + "extra." + k), actual.getParcelableArrayListExtra(P + "extra." + k));
		for (String k : new String[] { "typeA", "typeB" })
			assertEquals(k, expected.getIntExtra(P + "extra." + k, -1), actual.getIntExtra(P + "extra." + k, -1));
	}

	@Test
	public void listsTenNewestFirstInCurrentLanguage() {
		search("Horodotska St.", "1", null, null);
		search("Horodotska St.", "12", "Pasichna St.", "12");
		for (String h : new String[] { "2", "3", "15", "27" })
			search("Horodotska St.", h, null, null);
		for (String h : new String[] { "1", "4", "7", "10" })
			search("Shevchenka St.", h, null, null);
		search("Shevchenka St.", null, null, null);
		search("Horodotska St.", "12", "Pasichna St.", "12"); // a repeat moves to the top
		// After the repeat, eleven distinct searches remain; newest first they are Horodotska
		// 12/Pasichna 12, Shevchenka, Shevchenka 10, 7, 4, 1, Horodotska 27, 15, 3, 2 and 1, so
		// the ten rows end at Horodotska 2 and Horodotska 1 is left out.
		HistoryActivity a = history();
		assertEquals(10, list(a).getAdapter().getCount());
		assertEquals("Horodotska St., 12", label(row(a, 0), R.id.txtA));
		assertEquals("Pasichna St., 12", label(row(a, 0), R.id.txtB));
		assertEquals("Shevchenka St.", label(row(a, 1), R.id.txtA));
		// A search without a B side shows an empty B label.
		assertEquals("", label(row(a, 1), R.id.txtB));
		assertEquals("Horodotska St., 2", label(row(a, 9), R.id.txtA));
	}

	@Test
	public void repeatWithoutHouseIsStoredOnce() {
		HistoryDao dao = new HistoryDao(HistoryDatabase.getInstance(app).getDatabase());
		dao.save(new HistoryEntry("вул. Шевченка", null, null, null));
		dao.save(new HistoryEntry("вул. Шевченка", null, null, null));
		// Two saves of the same street with every other part null leave a single row.
		assertEquals(1, dao.loadAll().size());
	}

	@Test
	public void tapRerunsAndEditFillsSearchForm() {
		Intent searched = search("Horodotska St.", "12", "Pasichna St.", "12");
		HistoryActivity a = history();
		ResultActivityTest.tap(list(a).getChildAt(0));
		idle();
		Intent rerun = shadowOf(a).getNextStartedActivity();
		assertEquals(P + "action.SEARCH", rerun.getAction());
		// Tapping the first row must start a SEARCH intent carrying the same places as the
		// original search.
		assertSamePlaces(searched, rerun);

		// The edit button sits on a freshly built row view and starts MAIN with the same extras.
		row(a, 0).findViewById(R.id.btnEdit).performClick();
		idle();
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(P + "action.MAIN", edit.getAction());
		assertSamePlaces(searched, edit);
		// the search screen takes it over its form, house lists reloaded
		ActivityController<SearchActivity> sc = Robolectric.buildActivity(SearchActivity.class,
				new Intent(P + "action.MAIN")).setup();
		idle();
		// The edit intent reaches an already running search screen through newIntent, not as its
		// starting intent.
		sc.newIntent(edit);
		idle();
		SearchActivity s = sc.get();
		assertEquals("Horodotska St.", ((TextView) s.findViewById(R.id.autStreetA)).getText().toString());
		assertEquals("12", ((TextView) s.findViewById(R.id.autHouseA)).getText().toString());
		assertEquals("Pasichna St.", ((TextView) s.findViewById(R.id.autStreetB)).getText().toString());
		// Non-null adapters on both house fields show that the house lists were loaded after the
		// form was filled.
		assertNotNull(((AutoCompleteTextView) s.findViewById(R.id.autHouseA)).getAdapter());
		assertNotNull(((AutoCompleteTextView) s.findViewById(R.id.autHouseB)).getAdapter());
	}

	@Test
	public void clearEmptiesAndReturnsToSearch() {
		search("Shevchenka St.", "4", null, null);
		HistoryActivity a = history();
		assertEquals(1, list(a).getAdapter().getCount());
		shadowOf(a).clickMenuItem(R.id.miClearHistory);
		idle();
		assertEquals(a.getString(R.string.msgHistoryCleared), ShadowToast.getTextOfLatestToast());
		assertEquals(P + "action.MAIN", shadowOf(a).getNextStartedActivity().getAction());
		// The history screen finishes after clearing and hands control to the search screen.
		assertTrue(a.isFinishing());
		// A newly opened history screen confirms the rows are gone from storage, not only from the
		// old list.
		assertEquals(0, list(history()).getAdapter().getCount());
	}

	@Test
	public void changeLanguage() {
		HistoryActivity a = history();
		shadowOf(a).clickMenuItem(R.id.miChangeLanguage);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(P + "action.LANGUAGE", pick.getAction());
		// The picker's result carries the chosen Language under the "language" extra.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("language", Language.UKRAINIAN));
		assertEquals(Language.UKRAINIAN, AppSettings.getInstance(app).settings.getLanguage());
		// After the change the screen starts the search screen and finishes.
		assertEquals(P + "action.MAIN", shadowOf(a).getNextStartedActivity().getAction());
		assertTrue(a.isFinishing());
	}
}
