/*
 * Drives ResultActivity through Robolectric the way a user reaches it. query() resolves one side
 * of the search form against the bundled database. start() builds the activity from the intent the
 * search screen sends and drains its background tasks until the results appear. The tests then
 * either read the list back as text with rows() and texts() or act on it with tap() and click().
 * setUp applies the Ukrainian locale, and query() also writes the chosen language into the stored
 * settings; tearDown writes null back so the next test begins without a stored language. The
 * assertions cover route sections, taxi rows and dialled numbers, the intents handed to the
 * feedback, map and search screens, and the history store.
 */
package net.lanmevel.lvivrouter.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import net.lanmevel.components.SmoothScrollToPosition;
import net.lanmevel.function.DebugMode;
import net.lanmevel.lvivrouter.activity.results.HouseAdapter;
import net.lanmevel.lvivrouter.app.AppSettings;
import net.lanmevel.lvivrouter.c.HistoryDao;
import net.lanmevel.lvivrouter.c.HistoryEntry;
import net.lanmevel.lvivrouter.c.a.HistoryDatabase;
import net.lanmevel.lvivrouter.data.House;
import net.lanmevel.lvivrouter.data.Route;
import net.lanmevel.lvivrouter.data.RouteStop;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ua.lviv.router.R;

/** ResultActivity started with the intent the search screen builds, on the bundled data. */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

	/**
	 * Prefix of the extra keys; tests append a name such as "route1" or "other" to read an extra
	 * back from a started intent.
	 */
	static final String EXTRA = "net.lanmevel.lvivrouter.intent.extra.";
	Application app;
	/**
	 * Language in which query() matches street names and which it stores as the user's choice;
	 * searchSavedToHistory switches it to English before querying.
	 */
	Language language = Language.UKRAINIAN;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// A user who chose Ukrainian: RouterApplication puts its locale into the app's resources.
		DebugMode.setLocale(app, Language.UKRAINIAN.getLocale());
	}

	@After
	public void tearDown() {
		// Undoes the language that query() stores, so it cannot carry over into another test.
		AppSettings.getInstance(app).settings.edit().setLanguage(null).commit();
	}

	/** One side of the search form, resolved as SearchActivity.buildSelection does. */
	SearchQuery query(String streetName, String number) {
		// The language is stored before the lookup, so the activity built later by start() runs
		// with the same language the names are matched in.
		AppSettings.getInstance(app).settings.edit().setLanguage(language).commit();
		SqliteRepository repo = new SqliteRepository(DatabaseProvider.getInstance(app).getDatabase());
		Street street = null;
		// Exact name match with no break, so if two streets share a name the last one wins; if
		// none matches, street stays null and is passed to the resolver as is.
		for (Object o : repo.streetsIn(language))
			if (((Street) o).getName().equals(streetName)) street = (Street) o;
		// Houses are read from a HouseAdapter built over the street's houses, and the number match
		// below runs over that same list.
		List<House> houses = new HouseAdapter(app, repo.housesOnStreet(street)).getHouses();
		House house = null;
		// Exact string match; when no number matches (for example ""), house stays null and
		// resolve() receives only the typed number and the list.
		for (House h : houses)
			if (h.getNumber().equals(number)) house = h;
		return new SearchResolver().resolve(streetName, street, number, house, houses);
	}

	/** As SearchActivity.onSearchClick starts the results screen. */
	static ResultActivity start(SearchQuery a, SearchQuery b) {
		Intent intent = new Intent("net.lanmevel.lvivrouter.intent.action.SEARCH");
		RouteIntentWriter.putRouteExtras(intent, a, b);
		// setup() takes the activity through create, start and resume, which is when its loading
		// tasks are queued; the loop below waits for them.
		ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
		try {
			// Each round lets the AsyncTasks run so far finish and deliver; delivery starts the next ones.
			for (int i = 0; i < 4; i++) {
				// The marker is queued behind every task already on the serial executor, so get()
				// returns only after all of them have run.
				FutureTask<Object> marker = new FutureTask<Object>(() -> null);
				AsyncTask.SERIAL_EXECUTOR.execute(marker);
				marker.get();
				// Idling delivers the finished tasks' results on the main thread, and that
				// delivery may queue further tasks; four rounds allow for a chain that deep.
				shadowOf(Looper.getMainLooper()).idle();
			}
		} catch (Exception e) {
			// get() throws checked exceptions, which are wrapped so that callers of start() need
			// no throws clause.
			throw new RuntimeException(e);
		}
		return activity;
	}

	/** The list as a user reads it: a line per group (expanded), children indented, visible texts. */
	static String rows(ResultActivity activity) {
		ExpandableListView list = activity.resultList;
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		StringBuilder sb = new StringBuilder();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// Each group is rendered as expanded so its expanded look is read, and every child is
			// listed whether or not the list has the group open.
			sb.append(texts(adapter.getGroupView(g, true, null, list))).append('\n');
			for (int c = 0; c < adapter.getChildrenCount(g); c++)
				sb.append("  ").append(texts(adapter.getChildView(g, c, false, null, list))).append('\n');
		}
		return sb.toString();
	}

	static String texts(View v) {
		// A view that is not VISIBLE contributes nothing, and neither does anything beneath it.
		if (v.getVisibility() != View.VISIBLE) return "";
		String s = v instanceof TextView ? ((TextView) v).getText().toString() : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String child = texts(((ViewGroup) v).getChildAt(i));
			// Joins non-empty texts with " | " and drops empty ones; for example "3А" followed by
			// "Посадка:" becomes "3А | Посадка:", and an empty child leaves s unchanged.
			s += s.isEmpty() || child.isEmpty() ? child : " | " + child;
		}
		return s;
	}

	static List<Integer> routeGroups(ExpandableListView list) {
		List<Integer> groups = new ArrayList<Integer>();
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++)
			if (list.getExpandableListAdapter().getGroup(g) != null) groups.add(g);
		return groups;
	}

	/** A finger's tap on a group row, brought into view first. */
	static void tap(ExpandableListView list, int group) {
		// Selecting the group scrolls it into view so it has an on-screen child view, and idling
		// lets that layout happen before the view is looked up.
		list.setSelectedGroup(group);
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt counts only the views on screen, so the flat position is offset by the first
		// visible one; for example, flat 7 with first visible 5 gives child 2.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
		tap(list.getChildAt(flat - list.getFirstVisiblePosition()));
	}

	/** A finger's tap on a list row, left of its buttons. */
	static void tap(View row) {
		int[] xy = new int[2];
		row.getLocationInWindow(xy);
		// A third of the width across and half the height down keeps the touch inside the row; a
		// row at x 0 that is 300 wide is touched at x 100.
		float x = xy[0] + row.getWidth() / 3f, y = xy[1] + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// The events go through the root view so they are routed by hit testing like a real touch,
		// rather than being handed straight to the row.
		row.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		row.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		// Advancing the clock half a second lets delayed work posted by the tap, such as click
		// handling and scrolling, run before the test checks anything.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	static void click(ResultActivity activity, int text) {
		ArrayList<View> found = new ArrayList<View>();
		// Matches the string in the current locale anywhere in the window and clicks the first
		// hit, so the text must appear there first or only once.
		activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	static String label(Route route) {
		// Type followed by name, for example "BUS 3А"; a stop label adds its position, as in "BUS
		// 3А 1".
		return route.getType() + " " + route.getName();
	}

	static String label(RouteStop stop) {
		return label(stop.getRoute()) + " " + stop.getPosition();
	}

	static String dialled(ResultActivity activity) {
		// getNextStartedActivity takes the intent off the queue, so two calls return two
		// successive dials.
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The part after the URI scheme is the dialled number as the test compares it, for example
		// "+380970001551".
		return dial.getData().getSchemeSpecificPart();
	}

	/**
	 * The taxi section as rows() renders it: a title group, then one group per company with that
	 * company's phones as indented children.
	 */
	static final String TAXIS = "Таксі\nТаксі «Лев»\n  067 000-08-38\n  050 000-08-38\n"
			+ "Галицьке таксі\n  063 000-15-51\n  097 000-15-51\n";

	@Test
	public void directTrip() {
		ResultActivity activity = start(query("вул. Городоцька", "12"), query("вул. Шевченка", "4"));
		assertEquals("вул. Городоцька, 12", texts(activity.findViewById(R.id.txtAddressA)));
		assertEquals("вул. Шевченка, 4", texts(activity.findViewById(R.id.txtAddressB)));
		// The progress circle is already gone, because start() has drained all loading work.
		assertEquals(View.GONE, activity.findViewById(R.id.prgCircle).getVisibility());
		String rows = rows(activity);
		// Taxis come first at night (22:00-07:59), so the sections are checked one by one.
		assertTrue(rows, rows.contains("Найзручніші маршрути\n"
				+ "3А | Посадка: | Вулиця Широка | Адреса: | вул. Городоцька, 12 | Висадка: | Парк Богданівка"
				+ " | Адреса: | вул. Шевченка, 1 | У дорозі: | 5 хв\n"
				+ "  Маршрут 3А\n  вул. Городоцька\n  вул. Шевченка\n  просп. Чорновола\n"));
		assertTrue(rows, rows.contains(TAXIS));
		// Five groups: the section title, the one route, the taxi title and the two taxi
		// companies, one per unindented line of rows().
		assertEquals(5, activity.resultList.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void transferTrip() {
		ResultActivity activity = start(query("вул. Городоцька", "12"), query("вул. Пасічна", "12"));
		String rows = rows(activity);
		assertTrue(rows, rows.contains("Знайдені маршрути\n"
				+ "3А | → | 1 | Посадка: | Левандівка | Адреса: | вул. Городоцька, 27 | Пересадка: | Оперний театр (трамвай)"
				+ " | Адреса: | просп. Чорновола, 9 | Висадка: | Погулянка | Адреса: | вул. Пасічна, 2 | У дорозі: | 25 хв\n"
				+ "  1. Маршрут 3А\n  вул. Городоцька\n  вул. Шевченка\n  просп. Чорновола\n"
				+ "  2. Пересадка на маршрут 1\n  просп. Чорновола\n  вул. Підвальна\n  вул. Личаківська\n  вул. Пасічна\n"));
		assertTrue(rows, rows.contains(TAXIS));
		// Again five groups: "Знайдені маршрути", the single transfer route, "Таксі" and two
		// companies.
		assertEquals(5, activity.resultList.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void oneHouse() {
		// SearchQuery.EMPTY as the second side makes this a one-address search, so the B address
		// line is hidden.
		ResultActivity activity = start(query("вул. Шевченка", "1"), SearchQuery.EMPTY);
		assertEquals(View.GONE, activity.findViewById(R.id.txtAddressB).getVisibility());
		// The whole text is compared, which fixes the order for a single address: taxis first,
		// then each nearby route with both of its directions as children.
		assertEquals(TAXIS + "Маршрути поблизу\n"
				+ "3А\n  Маршрут 3А\n  вул. Городоцька\n  вул. Шевченка\n  просп. Чорновола\n"
				+ "  Маршрут 3А, зворотний напрямок\n  просп. Чорновола\n  вул. Шевченка\n  вул. Городоцька\n"
				+ "2\n  Маршрут 2\n  просп. Чорновола\n  Маршрут 2, зворотний напрямок\n  просп. Чорновола\n",
				rows(activity));
	}

	@Test
	public void oneStreet() {
		assertEquals(TAXIS + "Маршрути поблизу\n"
				+ "1\n  Маршрут 1\n  просп. Чорновола\n  вул. Підвальна\n  вул. Личаківська\n  вул. Пасічна\n"
				+ "  Маршрут 1, зворотний напрямок\n  вул. Пасічна\n  вул. Личаківська\n  вул. Підвальна\n  просп. Чорновола\n",
				rows(start(query("вул. Підвальна", ""), SearchQuery.EMPTY)));
	}

	@Test
	public void tappingARowExpandsItAlone() {
		ResultActivity activity = start(query("просп. Чорновола", "9"), SearchQuery.EMPTY);
		ExpandableListView list = activity.resultList;
		List<Integer> routes = routeGroups(list);
		// This address has three route groups; tapping the first and then the third checks that
		// opening one closes the other.
		assertEquals(3, routes.size());
		tap(list, routes.get(0));
		assertTrue(list.isGroupExpanded(routes.get(0)));
		tap(list, routes.get(2));
		assertFalse(list.isGroupExpanded(routes.get(0)));
		assertTrue(list.isGroupExpanded(routes.get(2)));
		// expandedGroupIndex holds the single open group, and -1 once that group is collapsed
		// again.
		assertEquals((int) routes.get(2), activity.expandedGroupIndex);
		tap(list, routes.get(2));
		assertFalse(list.isGroupExpanded(routes.get(2)));
		assertEquals(-1, activity.expandedGroupIndex);
		// A section title is no row: tapping it twice leaves the list as it is.
		tap(list, 0);
		tap(list, 0);
		assertFalse(list.isGroupExpanded(0));
	}

	/** The scroll that brings a tapped group up ends when the list has no rows to move. */
	@Test
	public void scrollWithNoRowsEnds() {
		// A bare ListView with no adapter, so the smooth scroll has no rows to move through.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(host);
		host.setContentView(list);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idle();
		new SmoothScrollToPosition(list).smoothScrollToPosition(3);
		// The cap of 100 tasks keeps the test from hanging if the scroll keeps reposting itself;
		// the assertion then fails instead.
		for (int i = 0; i < 100 && !looper.isIdle(); i++)
			looper.runOneTask();
		assertTrue(looper.isIdle());
	}

	@Test
	public void taxiNumberDialled() {
		// The operator code is set before start(), so the taxi rows are built while it is in
		// effect.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("25503");
		ResultActivity activity = start(query("вул. Шевченка", "1"), SearchQuery.EMPTY);
		ExpandableListView list = activity.resultList;
		// Group 2 is the second taxi company: group 0 is the "Таксі" title and group 1 is the
		// first company.
		View row = list.getExpandableListAdapter().getGroupView(2, false, null, list);
		// The SIM operator's phone comes first.
		assertEquals("Галицьке таксі | 097 000-15-51", texts(row));
		row.findViewById(R.id.lay_taxi).performClick();
		assertEquals("+380970001551", dialled(activity));
		// The expand button, not a tap on the row, opens the group; child 1 then dials the other
		// phone, which the collapsed row does not show.
		row.findViewById(R.id.btn_expand_taxi).performClick();
		assertTrue(list.isGroupExpanded(2));
		list.getExpandableListAdapter().getChildView(2, 1, true, null, list).performClick();
		assertEquals("+380630001551", dialled(activity));
		// A tap on the open taxi row collapses it again.
		tap(list, 2);
		assertFalse(list.isGroupExpanded(2));
	}

	@Test
	public void feedbackGetsTheExpandedRoute() {
		ResultActivity activity = start(query("вул. Городоцька", "12"), query("вул. Пасічна", "12"));
		// Tapping the first route group expands it, and the feedback intent then carries that
		// route.
		tap(activity.resultList, routeGroups(activity.resultList).get(0));
		click(activity, R.string.btnFeedback);
		Intent feedback = shadowOf(activity).getNextStartedActivity();
		assertEquals("net.lanmevel.lvivrouter.intent.action.FEEDBACK", feedback.getAction());
		assertEquals(ResultActivity.class.getName(), feedback.getStringExtra("act"));
		// The "other" extra holds one entry for the expanded trip, compared as written.
		assertArrayEquals(new String[] { "3А+TR1" }, feedback.getStringArrayExtra(EXTRA + "other"));
	}

	@Test
	public void mapButtonSendsTheTrip() {
		// External storage is reported as mounted for the rest of this test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ResultActivity activity = start(query("вул. Городоцька", "12"), query("вул. Пасічна", "12"));
		ExpandableListView list = activity.resultList;
		int group = routeGroups(list).get(0);
		list.getExpandableListAdapter().getGroupView(group, false, null, list).findViewById(R.id.btnMap).performClick();
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals("net.lanmevel.lvivrouter.intent.action.MAP", map.getAction());
		// route1 and route2 are the two legs in travel order: bus 3А, then tram 1.
		assertEquals("BUS 3А", label((Route) map.getParcelableExtra(EXTRA + "route1")));
		assertEquals("TRAM 1", label((Route) map.getParcelableExtra(EXTRA + "route2")));
		List<RouteStop> legA = map.getParcelableArrayListExtra(EXTRA + "routeStops1");
		List<RouteStop> legB = map.getParcelableArrayListExtra(EXTRA + "routeStops2");
		// Each leg carries its boarding and alighting stops by position: 3А from stop 1 to 7, and
		// tram 1 from stop 1 to 9.
		assertEquals("BUS 3А 1, BUS 3А 7", label(legA.get(0)) + ", " + label(legA.get(1)));
		assertEquals("TRAM 1 1, TRAM 1 9", label(legB.get(0)) + ", " + label(legB.get(1)));
		// Start, destination, then the change: where the first leg ends and the second begins.
		assertEquals(Arrays.asList(legA.get(0).getPoint(), legB.get(1).getPoint(), legA.get(1).getPoint(), legB.get(0).getPoint()),
				map.getParcelableArrayListExtra(EXTRA + "routePoints"));
		// A trip between two addresses sends no search points.
		assertTrue(map.getParcelableArrayListExtra(EXTRA + "searchPoints").isEmpty());
	}

	@Test
	public void newSearch() {
		ResultActivity activity = start(query("вул. Підвальна", ""), SearchQuery.EMPTY);
		click(activity, R.string.btnNewSearch);
		Intent search = shadowOf(activity).getNextStartedActivity();
		// Exactly these two flags, so an existing search screen is brought back to the top and
		// reused instead of a new one being stacked.
		assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, search.getFlags());
		// Resolving through the package manager checks the target whether the intent names an
		// action or a component.
		assertEquals(SearchActivity.class.getName(), app.getPackageManager().resolveActivity(search, 0).activityInfo.name);
	}

	@Test
	public void searchSavedToHistory() {
		HistoryDao history = new HistoryDao(HistoryDatabase.getInstance(app).getDatabase());
		// Starts from an empty store and saves ten entries on one street, numbered 1 to 10, with
		// the last constructor argument also set to i.
		history.clear();
		for (int i = 1; i <= 10; i++)
			history.save(new HistoryEntry("вул. Шевченка", String.valueOf(i), null, null, i));
		// Searched in English, saved under the default language's names.
		language = Language.ENGLISH;
		start(query("Horodotska St.", "12"), query("Pasichna St.", "12"));
		List<HistoryEntry> entries = history.loadAll();
		// Cleared before the assertions so that a failure leaves no entries behind for other
		// tests.
		history.clear();
		// Ten saved entries plus one search still gives ten: the new trip comes first, stored
		// under Ukrainian names, and the entry saved with number 1 is gone.
		assertEquals(10, entries.size());
		assertEquals(new HistoryEntry("вул. Городоцька", "12", "вул. Пасічна", "12"), entries.get(0));
		assertFalse(entries.contains(new HistoryEntry("вул. Шевченка", "1", null, null)));
	}
}
