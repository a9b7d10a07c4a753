/*
 * Formats a RouteStop as its route, position and point, comma-separated inside brackets.
 */
package net.lanmevel.lvivrouter.data;

final class RouteStopStringifier implements Stringifier
{
    @Override
    public final String describe(Object object)
    {
        RouteStop stop = (RouteStop)object;
        StringBuilder builder = new StringBuilder("RouteStop ");
        builder.append('[');
        // The route is appended through its own toString, not through ObjectStringifier, so it
        // shows whatever Route.toString returns.
        builder.append(stop.route);
        builder.append(", ");
        builder.append(stop.position);
        builder.append(", ");
        builder.append(stop.point);
        builder.append(']');
        return builder.toString();
    }
}
