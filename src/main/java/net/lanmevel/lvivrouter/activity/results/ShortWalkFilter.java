package net.lanmevel.lvivrouter.activity.results;

import net.lanmevel.function.Predicate;
import net.lanmevel.lvivrouter.routing.RouteLeg;
import net.lanmevel.lvivrouter.routing.RouteTimes;

final class ShortWalkFilter implements Predicate {

    // Accepts a final leg whose start offset and total walk stay within the limits
    @Override
    public final boolean test(final Object value) {

        var leg = (RouteLeg) value;
        // Only a leg without a next leg passes. Both values go through RouteTimes.roundToTen
        // before comparison, so the 300 and 600 limits apply to the rounded figures.
        return leg.getNextLeg() == null &&
                RouteTimes.roundToTen(leg.getStartOffset()) <= 300 &&
                RouteTimes.roundToTen(RouteTimes.sumWalkDistance(leg)) <= 600;
    }
}
