/*
 * Orders taxis by ascending priority; for example, priority 1 sorts before priority 3 because 1 -
 * 3 is negative.
 */
package net.lanmevel.lvivrouter.data;

import java.util.Comparator;

final class TaxiComparator implements Comparator {

@Override
    public final int compare(Object p1, Object p2) {
        return ((Taxi) p1).priority - ((Taxi) p2).priority;
    }


}
