/*
 * Formats a Route as type, colon, name and id in parentheses; type T, name 12 and id 40 give "T:12
 * (40)".
 */
package net.lanmevel.lvivrouter.data;

final class RouteStringifier implements Stringifier
{
    @Override
    public final String describe(Object object)
    {
        Route route = (Route)object;
        StringBuilder builder = new StringBuilder();
        builder.append(route.type);
        builder.append(':');
        builder.append(route.name);
        builder.append(" (");
        builder.append(route.id);
        builder.append(')');
        return builder.toString();
    }
}
