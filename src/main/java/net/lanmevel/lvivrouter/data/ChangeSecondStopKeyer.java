/*
 * Maps a RouteTransfer to its target stop id as a decimal string, so transferStops can collect
 * stop ids for its query.
 */
package net.lanmevel.lvivrouter.data;

import net.lanmevel.function.Transformer;

final class ChangeSecondStopKeyer implements Transformer {

	@Override
	public final Object apply(Object aChange) {
		return Integer.toString(((RouteTransfer) aChange).toStopId);
	}

}
