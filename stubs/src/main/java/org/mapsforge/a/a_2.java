// Stand-in for the mapsforge 0.3.0 bounding box (not served by any registry): four edges in micro degrees.
package org.mapsforge.a;

public final class a_2 {
	/** Largest latitude. */
	public final int a;
	/** Largest longitude. */
	public final int b;
	/** Smallest latitude. */
	public final int c;
	/** Smallest longitude. */
	public final int d;

	public a_2(final int minLatitudeE6, final int minLongitudeE6, final int maxLatitudeE6, final int maxLongitudeE6) {
		this.a = maxLatitudeE6;
		this.b = maxLongitudeE6;
		this.c = minLatitudeE6;
		this.d = minLongitudeE6;
	}

	/** @return the point halfway between the edges */
	public org.mapsforge.a.b a() {
		return new org.mapsforge.a.b((int) (((long) a + c) / 2), (int) (((long) b + d) / 2));
	}
}
