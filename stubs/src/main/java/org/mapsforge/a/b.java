// Stand-in for the mapsforge 0.3.0 geographic point (not served by any registry): latitude and longitude in micro degrees.
package org.mapsforge.a;

public final class b {
	/** Latitude in micro degrees (degrees * 10^6). */
	public final int a;
	/** Longitude in micro degrees (degrees * 10^6). */
	public final int b;

	public b(final int latitudeE6, final int longitudeE6) {
		this.a = latitudeE6;
		this.b = longitudeE6;
	}

	/** Degrees are rounded to the nearest micro degree. */
	public b(final double latitude, final double longitude) {
		this((int) Math.round(latitude * 1e6), (int) Math.round(longitude * 1e6));
	}

	/** @return latitude in degrees */
	public double a() {
		return a / 1e6;
	}

	/** @return longitude in degrees */
	public double b() {
		return b / 1e6;
	}

	@Override
	public String toString() {
		return a() + "," + b();
	}
}
