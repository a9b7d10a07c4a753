/*
 * Exercises the repository, the taxi source, the route database and the grid conversion against
 * the database bundled with the app, fetched through the DatabaseProvider singleton. The static
 * helpers db, street and house are reused by RouteFinderTest to look up fixtures by name. They
 * fail with an AssertionError naming the missing entry. A test that writes to the database does so
 * in a transaction it never marks successful, so endTransaction rolls the change back and other
 * tests still see the bundled data.
 */
package net.lanmevel.lvivrouter.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.lanmevel.lvivrouter.data.database.DatabaseProvider;
import net.lanmevel.lvivrouter.geo.GeoPoint;
import net.lanmevel.lvivrouter.routing.RouteStopItem;
import net.lanmevel.lvivrouter.routing.SegmentPath;
import net.lanmevel.lvivrouter.translit.Language;
import net.lanmevel.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The street, house and taxi searches on the bundled database, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class BundledDataTest {

	/**
	 * Every caller gets the same shared database, so any test that changes it must undo the
	 * change.
	 */
	public static SQLiteDatabase db() {
		return DatabaseProvider.getInstance(RuntimeEnvironment.getApplication()).getDatabase();
	}

	/**
	 * Takes a Street's name or a House's number; any other item type throws ClassCastException.
	 * The TreeSet sorts and drops repeats, so comparisons ignore order and duplicates.
	 */
	static TreeSet<String> names(Iterable<?> items) {
		TreeSet<String> names = new TreeSet<String>();
		for (Object item : items)
			names.add(item instanceof Street ? ((Street) item).getName() : ((House) item).getNumber());
		return names;
	}

	static TreeSet<String> set(String... names) {
		return new TreeSet<String>(Arrays.asList(names));
	}

	/**
	 * Scans the whole street list for the language and matches the displayed name exactly, case
	 * included.
	 */
	public static Street street(Language language, String name) {
		for (Object street : new SqliteRepository(db()).streetsIn(language))
			if (((Street) street).getName().equals(name))
				return (Street) street;
		throw new AssertionError(name);
	}

	/**
	 * The street is always looked up by its English name. Its houses are then scanned for the
	 * exact number text.
	 */
	public static House house(String street, String number) {
		for (Object house : new SqliteRepository(db()).housesOnStreet(street(Language.ENGLISH, street)))
			if (((House) house).getNumber().equals(number))
				return (House) house;
		throw new AssertionError(street + " " + number);
	}

	@Test
	public void streetListInEachLanguage() {
		SqliteRepository repository = new SqliteRepository(db());
		assertEquals(set("вул. Городоцька", "вул. Шевченка", "просп. Чорновола", "вул. Підвальна",
				"вул. Личаківська", "вул. Пасічна"), names(repository.streetsIn(Language.UKRAINIAN)));
		assertEquals(set("Horodotska St.", "Shevchenka St.", "Chornovola Ave.", "Pidvalna St.",
				"Lychakivska St.", "Pasichna St."), names(repository.streetsIn(Language.ENGLISH)));
		// the same street in the default language, as SaveHistoryTask resolves it for the history
		assertEquals("вул. Пасічна", repository.resolveStreet(street(Language.ENGLISH, "Pasichna St."),
				Language.UKRAINIAN).getName());
	}

	@Test
	public void housesOfAStreet() {
		Street street = street(Language.UKRAINIAN, "вул. Городоцька");
		assertEquals(set("1", "2", "3", "5а", "12", "15", "27"),
				names(new SqliteRepository(db()).housesOnStreet(street)));
	}

	@Test
	public void taxisWithTheSimOperatorsPhonesFirst() {
		Context context = RuntimeEnvironment.getApplication();
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Set on the shadow, then read back through the real getter, the same way the route tasks
		// pass it to taxisFor.
		shadowOf(telephony).setSimOperator("25503");
		List<String> seen = new ArrayList<String>();
		// asked for as the route tasks ask for it
		for (Object taxi : new SqliteTaxiSource(db()).taxisFor(telephony.getSimOperator())) {
			seen.add(((Taxi) taxi).getName());
			// Each phone entry is a Pair whose first element is the number. The expected list puts
			// each taxi's numbers right after its name, in the order returned.
			for (Object phone : ((Taxi) taxi).getPhoneNumbers())
				seen.add((String) ((Pair) phone).first);
		}
		assertEquals(Arrays.asList("Таксі «Лев»", "+380670000838", "+380500000838",
				"Галицьке таксі", "+380970001551", "+380630001551"), seen);
	}

	@Test
	public void installedVersionAndIndexes() throws InterruptedException {
		SQLiteDatabase db = db();
		// getVersion reads SQLite's user_version, and the bundled database must report exactly
		// this value.
		assertEquals(20140617, db.getVersion());
		// street_names is indexed before the database is handed out, the rest on an IndexThread
		List<String> indexed = new ArrayList<String>();
		// Polls every 20 ms for up to 20 s until eight idx_ indexes exist, because background
		// indexing may still be running. If time runs out, the assertion below shows which tables
		// are missing indexes.
		for (long end = System.currentTimeMillis() + 20000; indexed.size() < 8 && System.currentTimeMillis() < end; ) {
			indexed.clear();
			// Binds the type 'index' and the pattern 'idx_%'. In LIKE, the underscore matches any
			// single character. Results are ordered by table name, so a table with two indexes
			// appears twice.
			Cursor cursor = db.rawQuery("SELECT tbl_name FROM sqlite_master WHERE type = ? AND name LIKE ?"
					+ " ORDER BY tbl_name", new String[] {"index", "idx_%"});
			while (cursor.moveToNext())
				indexed.add(cursor.getString(0));
			cursor.close();
			Thread.sleep(20);
		}
		// stations is listed twice because it carries two idx_ indexes.
		assertEquals(Arrays.asList("houses", "route_changes", "route_stops", "route_waypoints", "station_info",
				"stations", "stations", "street_names"), indexed);
	}

	@Test
	public void stopsOfAStreetWithARepeatedPosition() {
		SQLiteDatabase db = db();
		// setTransactionSuccessful is never called, so endTransaction in finally rolls the insert
		// back even when an assertion fails.
		db.beginTransaction();
		try {
			// a second stop at position 2 of bus 3А, on Horodotska St.
			db.execSQL("INSERT INTO route_stops (id, routeId, number, distance, stationId) VALUES (1000, 1, 2, 460, 3)");
			Map byRoute = new RouteDatabase(db).stopsOnStreet(street(Language.ENGLISH, "Horodotska St."));
			List<Integer> positions = new ArrayList<Integer>();
			for (Object route : byRoute.keySet())
				if (((Route) route).id == 1)
					for (Object stop : (List) byRoute.get(route))
						positions.add(((RouteStop) stop).getPosition());
			// Both stops at position 2 come back, in position order, so stops with a repeated
			// position are not merged.
			assertEquals(Arrays.asList(1, 2, 2, 3), positions);
		} finally {
			db.endTransaction();
		}
	}

	/** A street missing from the language index stands as null in a route's line. */
	@Test
	public void streetFoundOnALineWithAStreetNotInTheIndex() {
		Route bus = new Route(1, "3А", RouteType.BUS);
		Street street = street(Language.ENGLISH, "Horodotska St.");
		// The line's first entry has a null street, so findStreet must step over it without
		// failing.
		RouteLine line = new RouteLine(bus, Arrays.asList(new StreetEntry(null, 1), new StreetEntry(street, 3)),
				Collections.emptyList());
		SegmentPath path = line.findStreet(new RouteStopItem(new RouteStop(2, bus, 3, street.getPoint(), 0, 0, 3)), street);
		assertEquals(Arrays.asList(0, 1), Arrays.asList(path.getFlag(0), path.getFlag(1)));
	}

	@Test
	public void gridToPoint() {
		// streets row 1 (lat -3718, lon -21023); houses row 3 (-3979, -21675)
		GeoPoint point = new GeoPoint(49831749, 23977999);
		// Decoding the stored grid pair gives the point, and encoding the point gives the same
		// pair back, so the conversion round-trips here.
		assertEquals(point, GridCodec.toGeoPoint(-3718, -21023));
		assertEquals(point, street(Language.ENGLISH, "Horodotska St.").getPoint());
		assertEquals(-3718, GridCodec.toGridX(point));
		assertEquals(-21023, GridCodec.toGridY(point));
		// A house point is decoded the same way, from its own row's grid values.
		assertEquals(new GeoPoint(49831227, 23976695), house("Horodotska St.", "12").getPoint());
	}
}
