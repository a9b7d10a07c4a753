// Stand-in for the mapsforge 0.3.0 overlay item (not served by any registry): keeps its point, title, snippet and drawable.
package org.mapsforge.android.maps.b;

import android.graphics.drawable.Drawable;

public class i {
	public final org.mapsforge.a.b point;
	public final String title;
	public final String snippet;
	/** Drawn with its bounds relative to the point's pixel; may be null. */
	public final Drawable drawable;

	public i(final org.mapsforge.a.b point, final String title, final String snippet, final Drawable drawable) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
		this.drawable = drawable;
	}
}
