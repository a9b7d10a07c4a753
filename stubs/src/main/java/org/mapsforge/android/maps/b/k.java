// Stand-in for the mapsforge 0.3.0 overlay way (not served by any registry): keeps its points and paints.
package org.mapsforge.android.maps.b;

import android.graphics.Paint;

public final class k {
	public final org.mapsforge.a.b[][] wayNodes;
	public final Paint paint;
	/** May be null. */
	public final Paint outlinePaint;

	public k(final org.mapsforge.a.b[][] wayNodes, final Paint paint, final Paint outlinePaint) {
		this.wayNodes = wayNodes;
		this.paint = paint;
		this.outlinePaint = outlinePaint;
	}
}
