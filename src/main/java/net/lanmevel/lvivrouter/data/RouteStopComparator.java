/*
 * Orders stops by ascending position using the difference of positions; for positions 3 and 7 it
 * returns -4, so the stop at 3 sorts first.
 */
package net.lanmevel.lvivrouter.data;

import java.util.Comparator;

final class RouteStopComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        RouteStop lhs = (RouteStop) o1;
        RouteStop rhs = (RouteStop) o2;
        return lhs.position - rhs.position;
    }
}
