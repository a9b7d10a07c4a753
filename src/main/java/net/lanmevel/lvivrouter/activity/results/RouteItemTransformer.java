package net.lanmevel.lvivrouter.activity.results;

import net.lanmevel.function.Transformer;
import net.lanmevel.lvivrouter.routing.RouteStopRef;

/**
 * Wraps each route reference in a ValueHolder; input must be a RouteStopRef.
 */
final class RouteItemTransformer implements Transformer {
    @Override
    public final Object apply(final Object obj) {
    	RouteStopRef ref = (RouteStopRef) obj;
        return new ValueHolder(ref);
    }
}
