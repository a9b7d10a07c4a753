// Stand-in for the mapsforge 0.3.0 map generator interface (not served by any registry): a renderer, of which nothing is called.
package org.mapsforge.android.maps.mapgenerator;

/**
 * Mapsforge's MapGenerator declares rendering methods such as executeJob, while this stub declares
 * none.
 */
public interface MapGenerator {
}
