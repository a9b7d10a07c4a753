/*
 * Turns a history entry into "from -> to" text, the same form as HistoryEntry.toString, wherever a
 * Transformer is expected. Any argument that is not a HistoryEntry fails with a
 * ClassCastException.
 */
package net.lanmevel.lvivrouter.b;

import net.lanmevel.function.Transformer;
import net.lanmevel.lvivrouter.c.HistoryEntry;

public final class RoutePairFormatter implements Transformer {

	@Override
	public final Object apply(Object object) {
		HistoryEntry e = (HistoryEntry) object;
		return e.getFromLabel() + " -> " + e.getToLabel();
	}

	public RoutePairFormatter() {
	}

}
