// Stand-in for the mapsforge 0.3.0 overlay of ways and items (not served by any registry): keeps them in lists; draws nothing.
package org.mapsforge.android.maps.b;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {
	public final List<k> ways = new ArrayList<k>();
	public final List<i> items = new ArrayList<i>();

	public a_2() {
	}

	/** Adds a way. */
	public void a(final k way) {
		ways.add(way);
	}

	/** Adds a way (MapRouterActivity adds the second route with it). */
	public void b(final k way) {
		ways.add(way);
	}

	/** Adds an item. */
	public void a(final i item) {
		items.add(item);
	}

	/** Adds an item (MapRouterActivity adds the stop markers with it). */
	public void b(final i item) {
		items.add(item);
	}
}
