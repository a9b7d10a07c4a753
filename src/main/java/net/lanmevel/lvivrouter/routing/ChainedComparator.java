/*
 * Orders RouteLeg objects by asking each comparator in COMPARATORS in list order and returning the
 * first non-zero answer. The comparators themselves live in RouteFinder.
 */
package net.lanmevel.lvivrouter.routing;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Cycles through list of comparators until
 * till one of them detects difference between two routes.
 */
final class ChainedComparator implements Comparator {

        /**
         * The list order is the priority: a later comparator is consulted only when every earlier
         * one ties.
         */
        static final List COMPARATORS = Arrays.asList(
                        RouteFinder.terminalFirst,
                        RouteFinder.byTotalTime,
                        RouteFinder.byStart,
                        RouteFinder.byWalkDistance,
                        RouteFinder.byRideDistance,
                        RouteFinder.byRouteKey
        );

		@Override
		public final int compare(final Object o1, final Object o2) {
        	final RouteLeg first = (RouteLeg)o1;
        	final RouteLeg second = (RouteLeg)o2;

        	// Stays 0 only when every comparator reports a tie.
        	int result = 0;
            for (final Iterator it = COMPARATORS.iterator(); it.hasNext(); ) {
            		final Comparator comparator = (Comparator)it.next();
            		result = comparator.compare(first, second);
            		if (result != 0) {
            				break;
            		}
            }
            return result;
        }
}
