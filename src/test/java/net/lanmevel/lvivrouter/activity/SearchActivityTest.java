/*
 * Exercises SearchActivity through its fields and buttons. The AsyncTask executor is replaced by
 * the background queue, so tasks run only inside settle(), one at a time and interleaved with
 * main-looper idles; every suggestion lookup therefore finishes before the next assertion. type(),
 * pick(), leave() and click() imitate focusing, typing, choosing from the drop-down and pressing
 * buttons, and texts() flattens an adapter of houses or streets. start() stores the language
 * before building the activity and then fills sa, sb, ha and hb from autStreetA, autStreetB,
 * autHouseA and autHouseB. reset() removes the visibility property and the executor override.
 */
package net.lanmevel.lvivrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import net.lanmevel.function.Strings;
import net.lanmevel.lvivrouter.app.AppSettings;
import net.lanmevel.lvivrouter.data.House;
import net.lanmevel.lvivrouter.data.Street;
import net.lanmevel.lvivrouter.translit.Language;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ua.lviv.router.R;

/**
 * The search screen as a user meets it: SearchActivity started by its own action, fields typed,
 * suggestions picked from the drop-down, buttons clicked.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	/**
	 * Prefix of the extra keys read back from the intent sent to the results screen.
	 */
	static final String X = "net.lanmevel.lvivrouter.intent.extra.";
	/** AsyncTasks wait here until settle() runs them, one by one, like a background thread. */
	final ArrayDeque<Runnable> background = new ArrayDeque<Runnable>();
	/**
	 * The activity under test, replaced by each call to start().
	 */
	SearchActivity a;
	AutoCompleteTextView sa, sb, ha, hb;

	void start(Language language) {
		// Without it Robolectric keeps the window invisible and the drop-down never shows.
		System.setProperty("robolectric.areWindowsMarkedVisible", "true");
		// Used as the Executor, background::add only queues each task and leaves running it to
		// settle().
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		AppSettings.getInstance(RuntimeEnvironment.getApplication()).settings.edit().setLanguage(language).commit();
		a = Robolectric.buildActivity(SearchActivity.class, new Intent("net.lanmevel.lvivrouter.intent.action.MAIN"))
				.setup().windowFocusChanged(true).get();
		// Drains the work queued during creation before the fields are looked up.
		settle();
		sa = a.findViewById(R.id.autStreetA);
		sb = a.findViewById(R.id.autStreetB);
		ha = a.findViewById(R.id.autHouseA);
		hb = a.findViewById(R.id.autHouseB);
	}

	@After
	public void reset() {
		System.clearProperty("robolectric.areWindowsMarkedVisible");
		ShadowPausedAsyncTask.reset();
	}

	void settle() {
		ShadowLooper.idleMainLooper();
		// Tasks run in the order they were queued, each followed by an idle that delivers its
		// result, which may queue more; the loop ends only when nothing is left.
		while (!background.isEmpty()) {
			background.poll().run();
			ShadowLooper.idleMainLooper();
		}
	}

	/** Types text into a focused field (the current focus as the activity sees it). */
	void type(AutoCompleteTextView field, String text) {
		field.requestFocus();
		// Both the view and the activity's shadow are told, so either way of reading the current
		// focus finds this field.
		shadowOf(a).setCurrentFocus(field);
		field.setText(text);
		settle();
	}

	/** Types text and picks the first suggestion of the drop-down. */
	void pick(AutoCompleteTextView field, String text) {
		type(field, text);
		// Fails at once if typing produced no suggestions to pick from.
		assertTrue(field.isPopupShowing());
		field.setListSelection(0);
		// Selecting row 0 and then completing commits that suggestion as if it had been tapped.
		field.performCompletion();
		settle();
	}

	void leave() {
		a.findViewById(R.id.layA).requestFocus();
		// The layout takes focus and the activity reports no focused view, so no field still
		// counts as being typed in.
		shadowOf(a).setCurrentFocus(null);
	}

	void click(int text) {
		ArrayList<View> found = new ArrayList<View>();
		// The search for the button is limited to layA, and the first match is clicked.
		a.findViewById(R.id.layA).findViewsWithText(found, a.getString(text), View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		settle();
	}

	static String texts(ListAdapter adapter) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Anything that is not a House is cast to Street; a null adapter yields "".
			b.append(item instanceof House ? ((House) item).getNumber() : ((Street) item).getName()).append(';');
		}
		return b.toString();
	}

	Intent started() {
		// Takes the next started intent off the queue, or null when none was started.
		return shadowOf(a).getNextStartedActivity();
	}

	String activityOf(Intent intent) {
		return a.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
	}

	@Test
	public void streetsSuggestedByAnyWordAndRemappedLetters() {
		start(Language.UKRAINIAN);
		type(sa, "вул");
		// Typing only the "вул" prefix gives no suggestions, while "гор" matches a later word of
		// the name.
		assertEquals("", texts(sa.getAdapter()));
		type(sa, "гор");
		assertEquals("вул. Городоцька;", texts(sa.getAdapter()));
		// Latin letters typed on the same keys turn into Ukrainian ones.
		type(sb, "itd");
		// "itd" becomes "шев": each Latin letter is replaced by the Ukrainian letter on the same
		// key.
		assertEquals("шев", sb.getText().toString());
		assertEquals("ш", Strings.singleCharSequence('ш').toString());
		assertEquals("вул. Шевченка;", texts(sb.getAdapter()));
	}

	@Test
	public void pickedStreetLoadsItsHouses() {
		start(Language.UKRAINIAN);
		pick(sa, "гор");
		assertEquals("вул. Городоцька", sa.getText().toString());
		assertEquals("вул. Городоцька", ((Street) sa.getTag()).getName());
		// All of the picked street's houses, in adapter order.
		assertEquals("1;2;3;5а;12;15;27;", texts(ha.getAdapter()));
		pick(ha, "12");
		assertEquals("12", ((House) ha.getTag()).getNumber());
	}

	@Test
	public void clearIconEmptiesStreetAndHouse() {
		start(Language.UKRAINIAN);
		pick(sa, "гор");
		pick(ha, "12");
		// One pixel inside the right padding, where the clear icon sits, at half height; a field
		// 400 wide with 40 padding is touched at x 359.
		int x = sa.getWidth() - sa.getPaddingRight() - 1, y = sa.getHeight() / 2;
		sa.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		sa.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		assertEquals("", sa.getText().toString());
		assertNull(sa.getTag());
		assertEquals("", ha.getText().toString());
		assertNull(ha.getTag());
		// The house field loses its adapter as well as its text and tag.
		assertNull(ha.getAdapter());
	}

	@Test
	public void swapExchangesSidesAndHousesLandOnTheirOwnSide() {
		start(Language.UKRAINIAN);
		pick(sa, "гор");
		pick(sb, "шев");
		// Focus leaves the fields before the swap, so no field is being edited when sides change.
		leave();
		click(R.string.btnSwap);
		assertEquals("вул. Шевченка", sa.getText().toString());
		assertEquals("вул. Городоцька", ((Street) sb.getTag()).getName());
		// Each house list follows its street to the new side: A now offers Шевченка's houses, and
		// B offers Городоцька's.
		assertEquals("1;4;7;10;13б;", texts(ha.getAdapter()));
		assertEquals("1;2;3;5а;12;15;27;", texts(hb.getAdapter()));
		pick(ha, "4");
		assertEquals("4", ((House) ha.getTag()).getNumber());
		// Picking a house on side A leaves B's tag unset.
		assertNull(hb.getTag());
	}

	@Test
	public void searchForTwoAddresses() {
		start(Language.UKRAINIAN);
		pick(sa, "гор");
		pick(ha, "12");
		pick(sb, "пас");
		// A typed house, still focused: leading zeros go, and the number resolves to the house.
		type(hb, "012");
		click(R.string.btnSearch);
		// After the search, the typed "012" reads as "12" in the field.
		assertEquals("12", hb.getText().toString());
		Intent i = started();
		assertEquals("net.lanmevel.lvivrouter.activity.ResultActivity", activityOf(i));
		House houseA = i.getParcelableExtra(X + "houseA"), houseB = i.getParcelableExtra(X + "houseB");
		assertEquals(ha.getTag(), houseA);
		assertEquals(hb.getTag(), houseB);
		assertEquals("12", houseB.getNumber());
		assertEquals("вул. Городоцька", ((Street) i.getParcelableExtra(X + "streetA")).getName());
		assertEquals("вул. Пасічна", ((Street) i.getParcelableExtra(X + "streetB")).getName());
		assertEquals("вул. Пасічна", i.getStringExtra(X + "streetTextB"));
		assertEquals("12", i.getStringExtra(X + "houseTextA"));
		assertEquals(PlaceType.HOUSE.ordinal(), i.getIntExtra(X + "typeA", -1));
		assertEquals(PlaceType.HOUSE.ordinal(), i.getIntExtra(X + "typeB", -1));
		// A house side sends exactly one point, the house's own.
		assertEquals(List.of(houseA.getPoint()), i.getParcelableArrayListExtra(X + "allA"));
		assertEquals(List.of(houseB.getPoint()), i.getParcelableArrayListExtra(X + "allB"));
	}

	@Test
	public void searchForAStreetOnly() {
		start(Language.UKRAINIAN);
		pick(sa, "лич");
		leave();
		click(R.string.btnSearch);
		Intent i = started();
		Street street = i.getParcelableExtra(X + "streetA");
		assertEquals("вул. Личаківська", street.getName());
		// A street-only side sends no house, and its single point comes from the street.
		assertNull(i.getParcelableExtra(X + "houseA"));
		assertEquals(PlaceType.STREET.ordinal(), i.getIntExtra(X + "typeA", -1));
		assertEquals(street.getPoint(), i.getParcelableArrayListExtra(X + "allA").get(0));
		// An untouched side B is sent as NONE with no street extra at all.
		assertEquals(PlaceType.NONE.ordinal(), i.getIntExtra(X + "typeB", -1));
		assertFalse(i.hasExtra(X + "streetB"));
	}

	@Test
	public void searchWithoutStartOrWithUnknownDestinationShowsError() {
		start(Language.UKRAINIAN);
		String error = a.getString(R.string.errSelectAddress);
		click(R.string.btnSearch);
		// Searching with both sides empty marks field A with the error and starts nothing.
		assertEquals(error, String.valueOf(sa.getError()));
		assertNull(started());
		pick(sa, "гор");
		// "zzz" matches no street, so the error moves to B and again nothing starts.
		type(sb, "zzz");
		click(R.string.btnSearch);
		assertEquals(error, String.valueOf(sb.getError()));
		assertNull(started());
	}

	@Test
	public void buttonsOpenTheirScreens() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		start(Language.UKRAINIAN);
		String p = "net.lanmevel.lvivrouter.activity.";
		click(R.string.btnHistory);
		assertEquals(p + "HistoryActivity", activityOf(started()));
		click(R.string.btnFeedback);
		assertEquals(p + "FeedbackActivity", activityOf(started()));
		click(R.string.btnListRoutes);
		assertEquals(p + "RoutesListActivity", activityOf(started()));
		click(R.string.btnMap);
		Intent map = started();
		assertEquals(p + "MapPointsActivity", activityOf(map));
		// The map opened from the search screen receives two search points.
		assertEquals(2, map.getParcelableArrayListExtra(X + "searchPoints").size());
		click(R.string.btnDonate);
		assertEquals(p + "DonationActivity", activityOf(started()));
		// After restarting in English, the donate button is hidden.
		start(Language.ENGLISH);
		assertEquals(View.GONE, a.findViewById(R.id.btnDonate).getVisibility());
	}
}
