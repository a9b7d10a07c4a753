// Stand-in for the mapsforge 0.3.0 item overlay (not served by any registry): keeps a list of items and finds the item under a point; draws nothing.
package org.mapsforge.android.maps.b;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import org.mapsforge.android.maps.MapView;
import org.mapsforge.android.maps.Projection;

public class c {
	private final List<i> items = new ArrayList<i>();

	public c() {
	}

	/** Adds an item on top. */
	public void a(final i item) {
		items.add(item);
	}

	/** Removes the item; nothing happens if it is not there. */
	public void b(final i item) {
		items.remove(item);
	}

	/** @return the item at the index */
	public i b(final int index) {
		return items.get(index);
	}

	/** Called with the index of the item hit by a(point, MapView); returns whether it was handled. */
	protected boolean a(final int index) {
		return false;
	}

	/**
	 * The topmost item whose drawable, placed at the item's pixel, contains the point's pixel gets
	 * a(index). Items without a drawable cannot be hit.
	 *
	 * @return what a(index) returned, or false if no item was hit
	 */
	public boolean a(final org.mapsforge.a.b point, final MapView mapView) {
		final Projection projection = mapView.getProjection();
		final Point hit = projection.a(point, null);
		final Point itemPixel = new Point();
		for (int index = items.size() - 1; index >= 0; --index) {
			final i item = items.get(index);
			final Drawable drawable = item.drawable;
			if (drawable != null && item.point != null) {
				projection.a(item.point, itemPixel);
				if (drawable.getBounds().contains(hit.x - itemPixel.x, hit.y - itemPixel.y)) {
					return a(index);
				}
			}
		}
		return false;
	}

	/** @return false: no item hook is run for this event */
	public boolean b(final org.mapsforge.a.b point, final MapView mapView) {
		return false;
	}
}
