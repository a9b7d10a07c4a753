// Stand-in for the mapsforge 0.3.0 map projection (not served by any registry): view pixels ↔ points, the view's centre being the map centre.
package org.mapsforge.android.maps;

import android.graphics.Point;

import org.mapsforge.a.f;

public final class Projection {
	private final MapView mapView;

	Projection(final MapView mapView) {
		this.mapView = mapView;
	}

	/** @return the point at pixel (x, y) from the view's top-left corner */
	public org.mapsforge.a.b a(final int x, final int y) {
		final MapPosition position = mapView.getMapPosition();
		final byte zoom = position.c();
		return new org.mapsforge.a.b(f.g(top(position) + y, zoom), f.e(left(position) + x, zoom));
	}

	/** @return the pixel of the point from the view's top-left corner, in reuse if not null */
	public Point a(final org.mapsforge.a.b point, final Point reuse) {
		final MapPosition position = mapView.getMapPosition();
		final byte zoom = position.c();
		final Point pixel = reuse == null ? new Point() : reuse;
		pixel.set((int) Math.round(f.c(point.b(), zoom) - left(position)),
				(int) Math.round(f.a(point.a(), zoom) - top(position)));
		return pixel;
	}

	private double left(final MapPosition position) {
		return f.c(position.a().b(), position.c()) - (mapView.getWidth() >> 1);
	}

	private double top(final MapPosition position) {
		return f.a(position.a().a(), position.c()) - (mapView.getHeight() >> 1);
	}
}
