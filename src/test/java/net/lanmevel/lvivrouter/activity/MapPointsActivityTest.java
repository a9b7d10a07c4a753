/*
 * Drags the from and to pins of MapPointsActivity across the map with synthetic touch events and
 * checks where the marker lands: always lift pixels above the finger, where lift is 64 dp
 * converted with the screen density. A long press near a placed marker moves it, and a tap on the
 * pin takes the marker back and restores the pin icon. A drop also has to work when the overlay
 * surface gives no canvas. The screen is opened from the search screen's map click with external
 * storage reported as mounted.
 */
package net.lanmevel.lvivrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import java.lang.reflect.Proxy;
import java.time.Duration;

import net.lanmevel.components.ExtMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import ua.lviv.router.R;

@RunWith(RobolectricTestRunner.class)
public class MapPointsActivityTest {
	private MapPointsActivity activity;

	/** A finger on the screen at (x, y) of the pins' layout; then the given time passes. */
	private void touch(int action, int x, int y, long millis) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now; the wait that follows moves the looper clock,
		// which is how a 1000 ms pause turns a press into a long press.
		activity.markerLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void assertMarkerAt(int x, int y) {
		assertEquals(activity.mapView.getProjection().a(x, y).toString(), activity.markerOverlay.b(0).point.toString());
	}

	private static int iconOf(ImageView pin) {
		return shadowOf(pin.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void pinDroppedOnMap() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Only built, not set up: the map click is called directly and its started intent is read
		// back.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).get();
		search.onMapClick(null);
		activity = Robolectric.buildActivity(MapPointsActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
		// Robolectric's surface gives no canvas; a device's visible surface does.
		final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		SurfaceHolder robolectrics = activity.overlayHolder;
		// The proxy returns the bitmap's canvas for lockCanvas and null for every other call.
		activity.overlayHolder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {SurfaceHolder.class}, (proxy, method, args) -> method.getName().equals("lockCanvas") ? canvas : null);
		assertEquals(ExtMapView.class, activity.mapView.getClass());
		ImageView pin = activity.fromMarker;
		// A point 10 px inside the pin's top-left corner.
		int x = pin.getLeft() + 10, y = pin.getTop() + 10;
		// 64 dp in pixels, e.g. 64 at density 1 or 128 at density 2.
		int lift = Math.round(64 * activity.getResources().getDisplayMetrics().density);

		// the "from" pin dragged by 100, 200: the marker goes where the crosshair is, above the finger
		touch(MotionEvent.ACTION_DOWN, x, y, 0);
		touch(MotionEvent.ACTION_MOVE, x + 100, y + 200, 0);
		touch(MotionEvent.ACTION_UP, x + 100, y + 200, 0);
		assertMarkerAt(x + 100, y + 200 - lift);
		// While its marker is on the map, the pin shows shape_cross.
		assertEquals(R.drawable.shape_cross, iconOf(pin));

		// a long press just above the placed marker's point picks it up, and it goes where it is dropped
		touch(MotionEvent.ACTION_DOWN, x + 100, y + 200 - lift - 5, 1000);
		touch(MotionEvent.ACTION_MOVE, 200, 300, 0);
		touch(MotionEvent.ACTION_UP, 200, 300, 0);
		assertMarkerAt(200, 300 - lift);

		// a tap on the pin's button takes the marker back
		touch(MotionEvent.ACTION_DOWN, x, y, 0);
		// Here the wait comes after the release, so the gesture stays a short tap.
		touch(MotionEvent.ACTION_UP, x, y, 1000);
		assertEquals(R.drawable.marker_from, iconOf(pin));
		try {
			activity.markerOverlay.b(0);
			fail("marker still on the map");
		} catch (IndexOutOfBoundsException expected) {
		}

		// the "to" pin, on the right, lands above the finger too, with no surface ready to draw on
		activity.overlayHolder = robolectrics;
		// The to pin is dragged 100 px left and 200 px down; y is reused from the from pin.
		x = activity.toMarker.getLeft() + 10;
		touch(MotionEvent.ACTION_DOWN, x, y, 0);
		touch(MotionEvent.ACTION_MOVE, x - 100, y + 200, 0);
		touch(MotionEvent.ACTION_UP, x - 100, y + 200, 0);
		assertMarkerAt(x - 100, y + 200 - lift);
	}
}
