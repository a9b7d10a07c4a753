// Stand-in for the mapsforge 0.3.0 bounding box (not served by any registry): four edges in micro degrees.
package org.mapsforge.a;

public final class a_2 {
	/** Smallest latitude. */
	public final int a;
	/** Smallest longitude. */
	public final int b;
	/** Largest latitude. */
	public final int c;
	/** Largest longitude. */
	public final int d;

	public a_2(final int minLatitudeE6, final int minLongitudeE6, final int maxLatitudeE6, final int maxLongitudeE6) {
		this.a = minLatitudeE6;
		this.b = minLongitudeE6;
		this.c = maxLatitudeE6;
		this.d = maxLongitudeE6;
	}

	/** @return the point halfway between the edges */
	public org.mapsforge.a.b a() {
		return new org.mapsforge.a.b((int) (((long) a + c) / 2), (int) (((long) b + d) / 2));
	}
}
