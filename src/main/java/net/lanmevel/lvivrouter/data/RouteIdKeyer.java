/*
 * Maps a Route to its id as a decimal string for query arguments.
 */
package net.lanmevel.lvivrouter.data;

import net.lanmevel.function.Transformer;

final class RouteIdKeyer implements Transformer {

	@Override
	public final Object apply(Object aRoute) {
		return Integer.toString(((Route) aRoute).id);
	}

}
