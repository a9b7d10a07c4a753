// Stand-in for the mapsforge 0.3.0 marker helper (not served by any registry): puts a pin drawable's bottom centre on its point.
package org.mapsforge.android.maps.b;

import android.graphics.drawable.Drawable;

public final class e {
	private e() {
	}

	/** Bounds the drawable so that its bottom centre is at (0, 0), and returns it. */
	public static Drawable a(final Drawable drawable) {
		final int width = drawable.getIntrinsicWidth();
		final int height = drawable.getIntrinsicHeight();
		drawable.setBounds(-width / 2, -height, width - width / 2, 0);
		return drawable;
	}
}
