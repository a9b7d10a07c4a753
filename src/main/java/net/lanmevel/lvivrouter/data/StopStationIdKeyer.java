package net.lanmevel.lvivrouter.data;

import net.lanmevel.function.Transformer;

/**
 * Turns a stop into its station id as a decimal string for query arguments.
 */
final class StopStationIdKeyer implements Transformer {

	@Override
	public final Object apply(Object aStop) {
		RouteStop stop;
		String key;

		stop = (RouteStop) aStop;
		key = Integer.toString(stop.stationId);

		return key;
	}

}
