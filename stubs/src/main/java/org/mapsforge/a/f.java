// Stand-in for the mapsforge 0.3.0 Mercator projection (not served by any registry): Web-Mercator pixels of a world 256 * 2^zoom pixels wide.
package org.mapsforge.a;

public final class f {
	private static final int TILE_SIZE = 256;
	/** Latitudes beyond this have no finite Mercator y. */
	private static final double MAX_LATITUDE = 85.05112877980659;

	private f() {
	}

	private static double mapSize(final byte zoomLevel) {
		return Math.scalb((double) TILE_SIZE, zoomLevel);
	}

	/** Latitude in degrees → pixel y (0 at the north edge). */
	public static double a(final double latitude, final byte zoomLevel) {
		final double clamped = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
		final double sin = Math.sin(Math.toRadians(clamped));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * mapSize(zoomLevel);
	}

	/** Longitude in degrees → pixel x (0 at 180° west). */
	public static double c(final double longitude, final byte zoomLevel) {
		return (longitude + 180) / 360 * mapSize(zoomLevel);
	}

	/** Pixel x → longitude in degrees. */
	public static double e(final double pixelX, final byte zoomLevel) {
		return 360 * pixelX / mapSize(zoomLevel) - 180;
	}

	/** Pixel y → latitude in degrees. */
	public static double g(final double pixelY, final byte zoomLevel) {
		final double y = 0.5 - pixelY / mapSize(zoomLevel);
		return 90 - 360 * Math.atan(Math.exp(-y * 2 * Math.PI)) / Math.PI;
	}
}
