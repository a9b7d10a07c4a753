// Stand-in for the mapsforge 0.3.0 file system tile cache (not served by any registry): the one call the screens make; nothing is cached.
package org.mapsforge.android.maps.mapgenerator;

public final class FileSystemTileCache {
	public FileSystemTileCache() {
	}

	/** Called by MapPointsActivity during setup; its effect is not visible from there, so it does nothing. */
	public void b() {
	}
}
