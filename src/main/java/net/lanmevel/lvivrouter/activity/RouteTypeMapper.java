/*
 * Transformer from a RouteLine to a type value, reached through its route as
 * line.getRoute().getType(); nothing is cached between calls.
 */
package net.lanmevel.lvivrouter.activity;

import net.lanmevel.function.Transformer;
import net.lanmevel.lvivrouter.data.RouteLine;

/**
 * Maps a RouteLine to its route's type. Any other input fails the cast.
 */
final class RouteTypeMapper implements Transformer {

    @Override
    public Object apply(Object obj) {
        final RouteLine line = (RouteLine) obj;
        return line.getRoute().getType();
    }
}
