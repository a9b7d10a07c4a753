package net.lanmevel.lvivrouter.data;

import net.lanmevel.function.Transformer;

/**
 * Turns a route into its id as a decimal string for query arguments.
 */
final class RouteIdKeyer implements Transformer {

	@Override
	public final Object apply(Object aRoute) {
		Route route;
		String key;

		route = (Route) aRoute;
		key = Integer.toString(route.id);

		return key;
	}

}
