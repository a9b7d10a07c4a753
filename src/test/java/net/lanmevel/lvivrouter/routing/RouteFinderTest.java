/*
 * Tests RouteFinder over the bundled database through RouteDatabase, using BundledDataTest to turn
 * street names and house numbers into points. Results become strings: describe walks a leg chain
 * through next, and routes lists stop references in sorted order. Other tests build a RouteFinder
 * on a proxy data source, or check SegmentPath flags and MapBackedSet lookups directly. findRoutes
 * takes lists of start and end points, and every call here passes null for its last two arguments.
 */
package net.lanmevel.lvivrouter.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.lanmevel.collect.CanonicalSet;
import net.lanmevel.collect.MapBackedSet;
import net.lanmevel.lvivrouter.data.BundledDataTest;
import net.lanmevel.lvivrouter.data.Route;
import net.lanmevel.lvivrouter.data.RouteDataSource;
import net.lanmevel.lvivrouter.data.RouteDatabase;
import net.lanmevel.lvivrouter.data.RouteStop;
import net.lanmevel.lvivrouter.data.RouteType;
import net.lanmevel.lvivrouter.data.SearchRange;
import net.lanmevel.lvivrouter.geo.GeoPoint;
import net.lanmevel.lvivrouter.translit.Language;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The route searches on the bundled database, joined as the route tasks join them. */
@RunWith(RobolectricTestRunner.class)
public class RouteFinderTest {

	static RouteFinder finder() {
		return new RouteFinder(new RouteDatabase(BundledDataTest.db()));
	}

	/**
	 * Returns one point per house number on the street, in the order given, which matters where
	 * tests compare start points.
	 */
	static List<GeoPoint> at(String street, String... numbers) {
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		for (String number : numbers)
			points.add(BundledDataTest.house(street, number).getPoint());
		return points;
	}

	/** "BUS 3А 2-5" per leg: type, name, first and last stop number along the route. */
	static String describe(RouteLeg leg) {
		StringBuilder text = new StringBuilder();
		// Follows next to the end of the chain and joins legs with " + ". A null leg gives an
		// empty string.
		for (; leg != null; leg = leg.next)
			text.append(text.length() == 0 ? "" : " + ").append(leg.route.getType()).append(' ')
					.append(leg.route.getName()).append(' ').append(leg.from.getPosition()).append('-')
					.append(leg.to.getPosition());
		return text.toString();
	}

	/** "BUS 3А 2" per route: type, name, number of the stop along the route, sorted. */
	static String routes(List<? extends RouteStopRef> found) {
		List<String> routes = new ArrayList<String>();
		for (RouteStopRef ref : found)
			routes.add(ref.getRoute().getType() + " " + ref.getRoute().getName() + " " + ref.getStop().getPosition());
		// Sorted so the check does not depend on the finder's output order. Duplicates stay, as
		// the repeated TROLLEYBUS 2 entries show.
		Collections.sort(routes);
		return routes.toString();
	}

	@Test
	public void tripOnOneRoute() {
		List found = finder().findRoutes(at("Horodotska St.", "12"), at("Shevchenka St.", "4"), null, null);
		assertEquals(1, found.size());
		// One bus ride on 3А, from stop 2 to stop 5.
		assertEquals("BUS 3А 2-5", describe((RouteLeg) found.get(0)));
	}

	@Test
	public void tripWithOneTransfer() {
		List found = finder().findRoutes(at("Horodotska St.", "12"), at("Pasichna St.", "12"), null, null);
		assertEquals(1, found.size());
		RouteLeg bus = (RouteLeg) found.get(0), tram = bus.next;
		// to the bus's Оперний театр (its last stop), walk 50 m, tram 1 from Оперний театр (трамвай)
		assertEquals("BUS 3А 1-7 + TRAM 1 1-9", describe(bus));
		// endOffset 0 and startOffset 50 show that the 50 m walk is counted at the start of the
		// tram leg, not at the end of the bus leg.
		assertEquals(0, bus.endOffset);
		assertEquals(50, tram.startOffset);
		assertNull(tram.next);
	}

	@Test
	public void routesNearAHouse() {
		// both directions of all three lines stop by the opera house, within 200 m
		List found = finder().findNearbyRoutes(at("Chornovola Ave.", "9"));
		assertEquals("[BUS 3А 1, BUS 3А 7, TRAM 1 1, TRAM 1 11, TROLLEYBUS 2 3, TROLLEYBUS 2 3]", routes(found));
	}

	@Test
	public void routesAlongAStreet() {
		RouteFinder finder = finder();
		List found = finder.listStreetStops(BundledDataTest.street(Language.UKRAINIAN, "просп. Чорновола"));
		// Every stop reference is listed, so two references with the same route and position
		// appear twice.
		assertEquals("[BUS 3А 1, BUS 3А 6, TRAM 1 1, TRAM 1 9, TROLLEYBUS 2 1, TROLLEYBUS 2 1]", routes(found));
		found = finder.listStreetStops(BundledDataTest.street(Language.UKRAINIAN, "вул. Пасічна"));
		assertEquals("[TRAM 1 1, TRAM 1 9]", routes(found));
	}

	/** Of two legs on one route from two start points, the faster one is kept. */
	@Test
	public void fasterLegFromALaterPointReplacesTheSlowerOne() {
		// alone, from 27 the bus rides from stop 1 (10 min), from 12 from stop 2 (9 min)
		List found = finder().findRoutes(at("Horodotska St.", "27", "12"), at("Shevchenka St.", "4"), null, null);
		// House 27 comes first in the start list, so its bus leg is found first. The faster leg
		// from house 12 then replaces it, leaving one result starting at stop 2.
		assertEquals(1, found.size());
		assertEquals("BUS 3А 2-5", describe((RouteLeg) found.get(0)));
	}

	/** The bundled stops are all 320 m or more apart, so these two stops are made here. */
	@Test
	public void legShorterThan300mIsDropped() {
		// The ride length is given as the second stop's distance field; 299 m is dropped and 300 m
		// is the shortest ride kept.
		assertTrue(rideBetweenStops(299).isEmpty());
		assertEquals(1, rideBetweenStops(300).size());
	}

	/** Marks running to the last stop end their chain there, as before an unmarked stop. */
	@Test
	public void chainEndsAtTheLastStop() {
		// With marks at 0, 2, 3 and 4 on five stops, getFlag gives 1 at stop 0 and 0 at the
		// unmarked stop 1. For stops 2, 3 and 4 it gives their own index, and the chain ends at
		// the last stop.
		SegmentPath path = new SegmentPath(Arrays.asList("a", "b", "c", "d", "e"), new int[] {0, 2, 3, 4});
		int[] flags = new int[5];
		for (int i = 0; i < flags.length; i++)
			flags[i] = path.getFlag(i);
		assertEquals("[1, 0, 2, 3, 4]", Arrays.toString(flags));
	}

	/** The finder's sets hand back the first of two equal entries, as they iterate it. */
	@Test
	public void lookupKeepsTheFirstOfEqualEntries() {
		// new String makes two equal but distinct objects, so assertSame can tell which one lookup
		// returns.
		String first = new String("3А"), second = new String("3А");
		CanonicalSet set = new MapBackedSet();
		set.add(first);
		// add returns false for an equal entry and leaves the first one in place.
		assertFalse(set.add(second));
		assertSame(first, set.lookup(second));
	}

	static List rideBetweenStops(int metres) {
		Route bus = new Route(1, "3А", RouteType.BUS);
		// The two points share a latitude and differ by 4000 in longitude units.
		GeoPoint a = new GeoPoint(49831749, 23977999), b = new GeoPoint(49831749, 23981999);
		final List stops = Arrays.asList(new RouteStop(1, bus, 1, a, 0, 0, 1),
				new RouteStop(2, bus, 2, b, metres, 0, 2));
		// the points are under 1000 m apart and no street is given, so only stopsNear is asked
		RouteDataSource source = (RouteDataSource) Proxy.newProxyInstance(RouteDataSource.class.getClassLoader(),
				new Class[] {RouteDataSource.class}, new InvocationHandler() {
					// Answers every method with the same map, in which each SearchRange maps to
					// both stops. A method with another return type would fail with
					// ClassCastException, so the finder may call only stopsNear here.
					public Object invoke(Object proxy, Method method, Object[] args) {
						Map near = new EnumMap(SearchRange.class);
						for (SearchRange range : SearchRange.values())
							near.put(range, stops);
						return near;
					}
				});
		// One start point and one end point, with a and b as the only stops found near either.
		return new RouteFinder(source).findRoutes(Arrays.asList(a), Arrays.asList(b), null, null);
	}
}
