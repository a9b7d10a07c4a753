// Stand-in for the mapsforge 0.3.0 zoom controls (not served by any registry): the two calls the screens make; nothing is shown.
package org.mapsforge.android.maps;

public final class MapZoomControls {
	MapZoomControls() {
	}

	/** Called by both map screens after enabling the controls; its effect is not visible from them, so it does nothing. */
	public void c() {
	}

	/** Called by both map screens after enabling the controls; its effect is not visible from them, so it does nothing. */
	public void d() {
	}
}
