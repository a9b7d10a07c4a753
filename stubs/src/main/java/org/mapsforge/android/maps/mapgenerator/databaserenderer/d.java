// Stand-in for the mapsforge 0.3.0 database renderer (not served by any registry): the one map generator; renders nothing.
package org.mapsforge.android.maps.mapgenerator.databaserenderer;

import org.mapsforge.android.maps.mapgenerator.MapGenerator;

public final class d implements MapGenerator {
	public d() {
	}
}
