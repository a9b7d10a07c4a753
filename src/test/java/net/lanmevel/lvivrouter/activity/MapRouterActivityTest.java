/*
 * Opens MapRouterActivity from a results row's map button for one-leg and two-leg trips built from
 * stops in the bundled database. It then inspects the first overlay of the map: its ways and
 * items, where the map is centred, and whether the zoom just fits the pins. AsyncTask work is
 * collected in jobs and run only after setup and window focus. A further test with unmounted
 * storage checks that no map is started and msgSDCardRequired is shown as a toast.
 */
package net.lanmevel.lvivrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.lanmevel.lvivrouter.data.RouteDatabase;
import net.lanmevel.lvivrouter.data.RouteLine;
import net.lanmevel.lvivrouter.data.RouteStop;
import net.lanmevel.lvivrouter.data.database.DatabaseProvider;
import net.lanmevel.lvivrouter.routing.RouteLeg;
import net.lanmevel.lvivrouter.translit.Language;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mapsforge.android.maps.MapView;
import org.mapsforge.android.maps.b.a_2;
import org.mapsforge.android.maps.b.i;
import org.mapsforge.android.maps.b.k;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import ua.lviv.router.R;

@RunWith(RobolectricTestRunner.class)
public class MapRouterActivityTest {
	/** Background work, run once the screen is resumed, as on a device. */
	private final List<Runnable> jobs = new ArrayList<Runnable>();

	@Before
	public void setUp() {
		// jobs is per instance; work waits here until openMap runs it once the screen is up.
		ShadowPausedAsyncTask.overrideExecutor(jobs::add);
		// Storage is mounted by default; noStorageShowsToast overrides this.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The stop at a position (1..n) of a route (by id), as the bundled database gives it. */
	private static RouteStop stop(int routeId, int position) {
		// Scans every Ukrainian route line and matches the route by its hashCode; position is
		// 1-based, so position 1 reads index 0.
		for (Object line : new RouteDatabase(DatabaseProvider.getInstance(RuntimeEnvironment.getApplication())
				.getDatabase()).routeLines(Language.UKRAINIAN))
			if (((RouteLine) line).getRoute().hashCode() == routeId)
				return (RouteStop) ((RouteLine) line).getStops().get(position - 1);
		throw new AssertionError(routeId);
	}

	/** Presses a result row's map button; returns the intent that starts, or null. */
	private static Intent clickMap(RouteLeg leg) {
		// Built but not set up: onMapClick reads the leg from the tag of the view it is given.
		ResultActivity results = Robolectric.buildActivity(ResultActivity.class).get();
		View button = new View(results);
		button.setTag(leg);
		results.onMapClick(button);
		// null when the click shows a toast instead of starting the map.
		return shadowOf(results).getNextStartedActivity();
	}

	/** Opens the map screen with the intent, lets its loads finish; returns its map view. */
	private MapView openMap(Intent intent) {
		ActivityController<MapRouterActivity> map = Robolectric.buildActivity(MapRouterActivity.class, intent).setup();
		map.windowFocusChanged(true);
		for (Runnable job : jobs)
			job.run();
		// Jobs queued during setup and focus run only now, and the looper then drains what they
		// posted.
		shadowOf(Looper.getMainLooper()).idle();
		// The map view is the first child of the content view.
		return (MapView) ((ViewGroup) map.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	private static String at(RouteStop stop) {
		return MapRouterActivity.pointConverter.apply(stop.getPoint()).toString();
	}

	private static String first(k way) {
		return way.wayNodes[0][0].toString();
	}

	private static String last(k way) {
		return way.wayNodes[0][way.wayNodes[0].length - 1].toString();
	}

	/** A pin (titled) or a stop marker (untitled), drawn at the stop. */
	private static void assertItem(i item, RouteStop stop, String title) {
		assertEquals(at(stop), item.point.toString());
		assertEquals(title, item.title);
		assertFalse(item.drawable == null);
	}

	/** The map is centred on the middle of the box around the stops. */
	private static void assertCentre(MapView mapView, RouteStop... stops) {
		// The chained initialisers start minLon at MAX_VALUE and maxLon at MIN_VALUE, like the
		// latitude bounds.
		int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE, minLon = minLat, maxLon = maxLat;
		for (RouteStop stop : stops) {
			org.mapsforge.a.b p = (org.mapsforge.a.b) MapRouterActivity.pointConverter.apply(stop.getPoint());
			minLat = Math.min(minLat, p.a);
			maxLat = Math.max(maxLat, p.a);
			minLon = Math.min(minLon, p.b);
			maxLon = Math.max(maxLon, p.b);
		}
		// Integer division takes the midpoint, e.g. latitudes 10 and 15 give 12.
		assertEquals(new org.mapsforge.a.b((minLat + maxLat) / 2, (minLon + maxLon) / 2).toString(),
				mapView.getMapPosition().a().toString());
	}

	/** Every pin lies in the view, and not at the next zoom level (the largest level that fits). */
	private static void assertFitted(MapView mapView, List<i> pins) {
		// In the first pass every pin must lie inside the view; after the call with (byte) 1, the
		// second pass must find at least one pin outside.
		for (int zoomIn = 0; zoomIn < 2; zoomIn++) {
			boolean inside = true;
			for (i pin : pins) {
				Point p = mapView.getProjection().a(pin.point, null);
				inside &= p.x >= 0 && p.y >= 0 && p.x <= mapView.getWidth() && p.y <= mapView.getHeight();
			}
			assertEquals(zoomIn == 0, inside);
			mapView.a((byte) 1, 0);
		}
	}

	@Test
	public void oneLegResult() {
		// Stops 2 and 6 of route 1, so stops 2 to 6 are ridden.
		RouteStop from = stop(1, 2), to = stop(1, 6);
		MapView mapView = openMap(clickMap(new RouteLeg(from, to, 0, 0, 0)));

		a_2 overlay = (a_2) mapView.getOverlays().get(0);
		// the rest of the route before and after, then the ridden part from stop to stop
		assertEquals(3, overlay.ways.size());
		assertEquals(at(from), last(overlay.ways.get(0)));
		assertEquals(at(to), first(overlay.ways.get(1)));
		assertEquals(at(from), first(overlay.ways.get(2)));
		assertEquals(at(to), last(overlay.ways.get(2)));
		assertEquals(7, overlay.ways.get(2).wayNodes[0].length);
		// pins A and B, then markers of the stops ridden (2..6)
		assertEquals(2 + 5, overlay.items.size());
		assertItem(overlay.items.get(0), from, "A");
		assertItem(overlay.items.get(1), to, "B");
		for (int n = 2; n <= 6; n++)
			assertItem(overlay.items.get(n), stop(1, n), null);

		assertCentre(mapView, from, to);
		// Only the A and B pins have to fit, not the stop markers.
		assertFitted(mapView, overlay.items.subList(0, 2));
	}

	@Test
	public void twoLegResult() {
		// Route 1 is ridden from stop 3 to 7, then route 3 from stop 1 to 6.
		RouteStop from = stop(1, 3), out = stop(1, 7), in = stop(3, 1), to = stop(3, 6);
		RouteLeg leg = new RouteLeg(from, out, 0, 0, 0);
		// setNext chains the second leg, so one map click carries the whole trip.
		leg.setNext(new RouteLeg(in, to, 0, 0, 0));
		MapView mapView = openMap(clickMap(leg));

		a_2 overlay = (a_2) mapView.getOverlays().get(0);
		// per route the rest (faint: half alpha) and the ridden part; the bus ends and the tram
		// starts at the transfer, so each has one faint part
		assertEquals(4, overlay.ways.size());
		assertEquals(at(from), last(overlay.ways.get(0)));
		assertEquals(at(from), first(overlay.ways.get(1)));
		assertEquals(at(out), last(overlay.ways.get(1)));
		assertEquals(at(to), first(overlay.ways.get(2)));
		assertEquals(at(in), first(overlay.ways.get(3)));
		assertEquals(at(to), last(overlay.ways.get(3)));
		for (int n = 0; n < 4; n++)
			assertEquals(n % 2 == 0 ? 0x7f : 0xff, overlay.ways.get(n).paint.getColor() >>> 24);
		// The two ridden parts are drawn in different colours.
		assertFalse(overlay.ways.get(1).paint.getColor() == overlay.ways.get(3).paint.getColor());
		// pins A, B and the two transfer pins, then the ridden stops of the bus (3..7) and tram (1..6)
		assertEquals(4 + 5 + 6, overlay.items.size());
		assertItem(overlay.items.get(0), from, "A");
		assertItem(overlay.items.get(1), to, "B");
		assertItem(overlay.items.get(2), out, "<=>");
		assertItem(overlay.items.get(3), in, "<=>");
		for (int n = 3; n <= 7; n++)
			assertItem(overlay.items.get(n + 1), stop(1, n), null);
		for (int n = 1; n <= 6; n++)
			assertItem(overlay.items.get(n + 8), stop(3, n), null);

		assertCentre(mapView, from, to, out, in);
		assertFitted(mapView, overlay.items.subList(0, 4));
	}

	@Test
	public void noStorageShowsToast() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// With storage unmounted, the click starts nothing.
		assertNull(clickMap(new RouteLeg(stop(1, 2), stop(1, 6), 0, 0, 0)));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msgSDCardRequired),
				ShadowToast.getTextOfLatestToast());
	}
}
