package net.lanmevel.lvivrouter.data;

import net.lanmevel.function.Transformer;

/**
 * Turns a stop into its station id as a decimal string for query arguments.
 */
final class StopStationIdKeyer implements Transformer {

	@Override
	public final Object apply(Object aStop) {
		return Integer.toString(((RouteStop) aStop).stationId);
	}

}
