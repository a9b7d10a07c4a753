/*
 * Maps a RouteTransfer to its source stop id as a decimal string, so transferStops can collect
 * stop ids for its query.
 */
package net.lanmevel.lvivrouter.data;

import net.lanmevel.function.Transformer;

final class ChangeFirstStopKeyer implements Transformer {

	@Override
	public final Object apply(Object aChange) {
		return Integer.toString(((RouteTransfer) aChange).fromStopId);
	}

}
