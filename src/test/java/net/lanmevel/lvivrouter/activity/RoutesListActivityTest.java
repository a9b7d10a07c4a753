/*
 * Checks RoutesListActivity, which lists routes by vehicle type, in every language. start() stores
 * the language, applies its locale and sends AsyncTasks to a paused executor. That lets the test
 * see the progress circle before any loading runs and see it hidden once every queued task and its
 * main-thread result has been drained. showTab() clicks a type tab and returns the route list, and
 * rows() and texts() flatten the list's on-screen rows into text. The stored language is read when
 * the test instance is built and is written back after each test.
 */
package net.lanmevel.lvivrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.lanmevel.function.DebugMode;
import net.lanmevel.lvivrouter.activity.results.RouteResultsAdapter;
import net.lanmevel.lvivrouter.app.AppSettings;
import net.lanmevel.lvivrouter.app.LanguageSettings;
import net.lanmevel.lvivrouter.data.Route;
import net.lanmevel.lvivrouter.data.RouteLine;
import net.lanmevel.lvivrouter.data.RouteType;
import net.lanmevel.lvivrouter.translit.Language;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ua.lviv.router.R;

/**
 * The tall screen qualifier gives the list room to lay out every row, because rows() reads only
 * the views on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RoutesListActivityTest {

	private final LanguageSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication()).settings;
	/**
	 * Captured when the test instance is built, before any test changes the setting, so
	 * restoreLanguage can put it back.
	 */
	private final Language previous = settings.getLanguage();

	@After
	public void restoreLanguage() {
		settings.edit().setLanguage(previous).commit();
	}

	/** Opens the list as the search screen does, with the language applied as RouterApplication does. */
	private RoutesListActivity start(Language language) {
		settings.edit().setLanguage(language).commit();
		DebugMode.setLocale(RuntimeEnvironment.getApplication(), language.getLocale());
		PausedExecutorService executor = new PausedExecutorService();
		// From here on, AsyncTasks wait in the executor until runAll() is called.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		RoutesListActivity activity = Robolectric.buildActivity(RoutesListActivity.class,
				new Intent("net.lanmevel.lvivrouter.intent.action.ROUTES")).setup().get();
		// Still visible, because none of the loading tasks has run yet.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.prgCircle).getVisibility());
		// runAll() returns how many tasks it ran; the loop repeats until a pass runs none, since
		// results delivered on the main thread can queue more tasks.
		while (executor.runAll() > 0) {
			ShadowLooper.idleMainLooper();
		}
		assertEquals(View.GONE, activity.findViewById(R.id.prgCircle).getVisibility());
		return activity;
	}

	private static ExpandableListView showTab(RoutesListActivity activity, int tab) {
		activity.findViewById(tab).performClick();
		// Idling after the click lets work posted by the tab switch finish before the list is
		// read.
		ShadowLooper.idleMainLooper();
		return (ExpandableListView) activity.findViewById(R.id.lstRoutes);
	}

	/** The texts of a row's TextViews, each followed by '|'. */
	private static String texts(View view) {
		// Every TextView adds "|", even an empty one; so "3А|Левандівка|Оперний театр||" is three
		// texts and one empty view, and "2|Вулиця Топольна|||" has two empty views.
		if (view instanceof TextView) return ((TextView) view).getText() + "|";
		StringBuilder b = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			b.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return b.toString();
	}

	private static String rows(ExpandableListView list) {
		StringBuilder b = new StringBuilder();
		// Only child views currently laid out are read, which is why the class asks for a tall
		// screen.
		for (int i = 0; i < list.getChildCount(); i++) b.append(texts(list.getChildAt(i))).append('\n');
		return b.toString();
	}

	@Test
	public void eachTabListsItsRouteWithEndStopsInBothLanguages() {
		// Indexed by language ordinal, so the rows must follow the order of Language.values();
		// within a row, 2t holds tab t's heading and 2t+1 its rows.
		String[][] expected = {
				{ "Автобуси", "3А|Левандівка|Оперний театр||\n", "Трамваї", "1|Оперний театр (трамвай)|Пасічна (кільце)||\n",
						"Тролейбуси", "2|Вулиця Топольна|||\n" },
				{ "Buses", "3А|Levandivka|Opera House||\n", "Trams", "1|Opera House (tram)|Pasichna (loop)||\n",
						"Trolleybuses", "2|Topolna Street|||\n" } };
		int[] tabs = { R.id.btnBuses, R.id.btnTrams, R.id.btnTrolleybuses };
		// Covers every Language value, so adding a language needs a new row in expected.
		for (Language language : Language.values()) {
			RoutesListActivity activity = start(language);
			for (int t = 0; t < tabs.length; t++) {
				ExpandableListView list = showTab(activity, tabs[t]);
				assertEquals(expected[language.ordinal()][2 * t], ((TextView) activity.findViewById(R.id.txtRouteType)).getText().toString());
				assertEquals(expected[language.ordinal()][2 * t + 1], rows(list));
				// The tab just clicked is also shown as selected.
				assertTrue(activity.findViewById(tabs[t]).isSelected());
			}
		}
	}

	@Test
	public void expandingARouteShowsTheStreetsOfEachDirection() {
		ExpandableListView list = showTab(start(Language.UKRAINIAN), R.id.btnBuses);
		// Reuses ResultActivityTest.tap so that group 0 is opened by a touch, as a finger would
		// open it.
		ResultActivityTest.tap(list, 0);
		ShadowLooper.idleMainLooper();
		// Each direction appears as a heading child followed by its streets, and the reverse
		// direction lists them in reverse order.
		assertEquals("3А|Левандівка|Оперний театр||\n"
				+ "Маршрут 3А, прямий напрямок|\nвул. Городоцька|\nвул. Шевченка|\nпросп. Чорновола|\n"
				+ "Маршрут 3А, зворотний напрямок|\nпросп. Чорновола|\nвул. Шевченка|\nвул. Городоцька|\n", rows(list));
	}

	/** Trolleybus 2 runs along one street: its row still carries its name and map button. */
	@Test
	public void mapButtonOfAOneStreetRouteOpensBothDirectionsOnTheMap() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RoutesListActivity activity = start(Language.UKRAINIAN);
		ExpandableListView list = showTab(activity, R.id.btnTrolleybuses);
		// The first on-screen row is the only trolleybus route.
		list.getChildAt(0).findViewById(R.id.btnMap).performClick();

		Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals("net.lanmevel.lvivrouter.intent.action.MAP", intent.getAction());
		Route route1 = intent.getParcelableExtra("net.lanmevel.lvivrouter.intent.extra.route1");
		Route route2 = intent.getParcelableExtra("net.lanmevel.lvivrouter.intent.extra.route2");
		RouteResultsAdapter adapter = (RouteResultsAdapter) list.getExpandableListAdapter();
		assertEquals(((RouteLine) adapter.getRouteGroup(0).first).getRoute(), route1);
		assertEquals(((RouteLine) adapter.getRouteGroup(0).second).getRoute(), route2);
		// The two directions arrive as distinct Route objects, even though they run along the same
		// street.
		assertTrue(!route1.equals(route2));
		assertEquals("2 TROLLEYBUS", route1.getName() + " " + route1.getType());
		assertEquals(RouteType.TROLLEYBUS, route2.getType());
		// Opening a route from this list sends no route points and no search points.
		assertEquals(new ArrayList<Object>(), intent.getParcelableArrayListExtra("net.lanmevel.lvivrouter.intent.extra.routePoints"));
		assertEquals(new ArrayList<Object>(), intent.getParcelableArrayListExtra("net.lanmevel.lvivrouter.intent.extra.searchPoints"));
	}
}
