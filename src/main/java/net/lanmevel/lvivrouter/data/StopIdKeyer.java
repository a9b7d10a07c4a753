/*
 * Maps a RouteStop to its stop id as a decimal string.
 */
package net.lanmevel.lvivrouter.data;

import net.lanmevel.function.Transformer;

final class StopIdKeyer implements Transformer {

	@Override
	public final Object apply(Object aStop) {
		return Integer.toString(((RouteStop) aStop).id);
	}

}
