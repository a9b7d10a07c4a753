/*
 * Formats a RouteLeg chain by listing the two stops of each leg that its iterator yields.
 */
package net.lanmevel.lvivrouter.data;

import java.util.Iterator;

import net.lanmevel.lvivrouter.routing.RouteLeg;

final class SuggestedRouteStringifier implements Stringifier
{
    @Override
    public final String describe(Object object)
    {
        RouteLeg route = (RouteLeg)object;
        // Outer brackets are added only when a next leg exists, so a single leg prints without
        // them.
        boolean print = route.getNextLeg() != null;
        StringBuilder builder = new StringBuilder("SuggestedRoute ");

        if(print) {
            builder.append("[ ");
        }

        Iterator ri = route.iterator();
        RouteLeg leg;

        while(ri.hasNext()) {
            leg = (RouteLeg)ri.next();
            builder.append("[stopA=").append(leg.getStop());
            builder.append(", stopB=").append(leg.getTo());
            builder.append(']');

            // A separator follows each yielded leg that has a next leg, so no comma trails the
            // last one.
            if(leg.getNextLeg() != null) {
                builder.append(", ");
            }
        }

        if(print) {
            builder.append(" ]");
        }

        return builder.toString();
    }
}
