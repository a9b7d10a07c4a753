/*
 * Picks a formatter for an object by its exact runtime class, from a table filled once in the
 * static initializer. Null gets the null formatter, and a class with no entry gets the default
 * one. Lookup uses getClass, so a subclass of a registered class gets the default formatter.
 */
package net.lanmevel.lvivrouter.data;

import java.util.HashMap;
import java.util.Map;

import net.lanmevel.lvivrouter.routing.RouteLeg;

public final class ObjectStringifier
{
    private static final Map serializers;
    private static final Stringifier defaultSerializer;
    private static final Stringifier nullSerializer;

    static {
        // The map has to exist before the register calls below, which write into it.
        serializers = new HashMap();
        register(Street.class, new StreetStringifier());
        register(House.class, new HouseStringifier());
        register(Route.class, new RouteStringifier());
        register(RouteStop.class, new RouteStopStringifier());
        register(RouteLeg.class, new SuggestedRouteStringifier());

        nullSerializer = new NullStringifier();
        defaultSerializer = new DefaultStringifier();
    }

    private static void register(Class targetClass, Stringifier serializer)
    {
        serializers.put(targetClass, serializer);
    }

    public static String toDisplayString(Object object)
    {
        Stringifier serializer;

        if(object == null) {
            serializer = nullSerializer;
        } else {
            serializer = (Stringifier)serializers.get(object.getClass());

            if(serializer == null)
                serializer = defaultSerializer;
        }

        return serializer.describe(object);
    }
}
