/*
 * Static estimates over a chain of RouteLeg objects linked through next; a null starting leg gives
 * 0. Walk distance sums each leg's start and end offsets, and ride distance sums the leg lengths.
 * travelTime divides each length by a speed for the route type and rounds up per leg. totalTime
 * also adds walking time at a fixed walk speed.
 */
package net.lanmevel.lvivrouter.routing;

import java.util.HashMap;
import java.util.Map;

import net.lanmevel.function.Strings;
import net.lanmevel.function.Transformer;
import net.lanmevel.lvivrouter.data.Route;
import net.lanmevel.lvivrouter.data.RouteType;

/**
 * Utilities to estimate route times and distances.
 */
public final class RouteTimes {

    // average speed by route type
    private static final Map SPEED_BY_TYPE = new HashMap();

    static {
            // Every route type reached by travelTime or totalTime needs an entry here, because the
            // looked-up value is unboxed directly.
            SPEED_BY_TYPE.put(RouteType.BUS, Double.valueOf(333.33333333333337));
            SPEED_BY_TYPE.put(RouteType.TRAM, Double.valueOf(250.00000000000003));
            SPEED_BY_TYPE.put(RouteType.TROLLEYBUS, Double.valueOf(250.00000000000003));
    }

    public static int roundToTen(final int i) {
            // Rounds half up to the nearest ten for non-negative input. For example, 14 gives 10,
            // 15 gives 20 and 25 gives 30.
            return ((i + 5) / 10) * 10;
    }

    public static int sumWalkDistance(RouteLeg leg) {
        int result = 0;
        for (; leg != null; leg = leg.next) {
                result += leg.startOffset + leg.endOffset;
        }
        return result;
    }

    public static int travelTime(RouteLeg leg) {
        int travelTime = 0;
        for (; leg != null; leg = leg.next) {
                final Route r = leg.route;
                final RouteType type = r.getType();
                final double speed = ((Double)SPEED_BY_TYPE.get(type)).doubleValue();

                // Rounding up per leg means a short leg still counts as one unit. For example, a
                // bus leg of 1000 gives 1000 / 333.33333333333337, just under 3, which ceils to 3.
                travelTime += (int) Math.ceil(leg.length / speed);
        }
        return travelTime;
    }

    public static int sumRideDistance(RouteLeg leg) {
        int result = 0;
        for (; leg != null; leg = leg.next) {
                result += leg.length;
        }
        return result;
    }

    public static int totalTime(RouteLeg leg) {
        // Walking speed in the same distance-per-time units as the route speeds.
        double walkSpeed = 66.66666666666667;

        int travelTime = 0;
        for (; leg != null; leg = leg.next) {
                final Route r = leg.route;
                final RouteType type = r.getType();
                final double speed = ((Double)SPEED_BY_TYPE.get(type)).doubleValue();

                travelTime += (int) Math.ceil(leg.length / speed);
                // Walking is rounded up separately from riding. For example, offsets of 100 and
                // 150 give 250 / 66.67, about 3.75, which ceils to 4.
                travelTime += (int) Math.ceil((leg.startOffset + leg.endOffset) / walkSpeed);
        }
        return travelTime;
    }

    public static String localize(final String text, final Transformer transformer) {
        return Strings.mapCsv(text, transformer);
    }

    public static String localizeOrEmpty(final String text, final Transformer transformer) {
        // Null or empty text returns "" without calling the transformer, whereas localize passes
        // all input to Strings.mapCsv.
        return Strings.isNullOrEmpty(text) ? "" : Strings.mapCsv(text, transformer);
    }
}
