// Stand-in for the mapsforge 0.3.0 map position (not served by any registry): a centre point and a zoom level.
package org.mapsforge.android.maps;

public final class MapPosition {
	/** The centre point. */
	public final org.mapsforge.a.b a;
	private final byte zoomLevel;

	MapPosition(final org.mapsforge.a.b center, final byte zoomLevel) {
		this.a = center;
		this.zoomLevel = zoomLevel;
	}

	/** @return the centre point */
	public org.mapsforge.a.b a() {
		return a;
	}

	/** @return the position as a whole, whose field a is the centre point */
	public MapPosition b() {
		return this;
	}

	/** @return the zoom level */
	public byte c() {
		return zoomLevel;
	}
}
