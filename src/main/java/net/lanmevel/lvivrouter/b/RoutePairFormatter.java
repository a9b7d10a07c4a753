package net.lanmevel.lvivrouter.b;

import net.lanmevel.function.Transformer;
import net.lanmevel.lvivrouter.c.HistoryEntry;

public final class RoutePairFormatter implements Transformer {

	@Override
	public final Object apply(Object object) {
		// Input must be a HistoryEntry; any other type throws ClassCastException.
		HistoryEntry e = (HistoryEntry) object;
		String label1 = e.getFromLabel();
		String label2 = e.getToLabel();
		return label1 + " -> " + label2;
	}

	public RoutePairFormatter() {
	}

}
