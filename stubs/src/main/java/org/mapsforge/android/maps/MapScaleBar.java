// Stand-in for the mapsforge 0.3.0 scale bar (not served by any registry): the one call the screens make; nothing is shown.
package org.mapsforge.android.maps;

public final class MapScaleBar {
	MapScaleBar() {
	}

	/** Called by both map screens during setup; its effect is not visible from them, so it does nothing. */
	public void b() {
	}
}
