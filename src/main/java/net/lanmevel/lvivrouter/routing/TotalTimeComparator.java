/*
 * Compares by subtracting totalTime values: legs of 30 and 45 give -15, so the 30 sorts first.
 */
package net.lanmevel.lvivrouter.routing;

import java.util.Comparator;

/**
 * Smallest RouteTimes.totalTime first. pairRoutes and addBestPairs pick their best legs by this
 * order.
 */
final class TotalTimeComparator implements Comparator
{
	public final int compare( Object o1, Object o2)
	{
		return RouteTimes.totalTime( (RouteLeg)o1)- RouteTimes.totalTime( (RouteLeg)o2);
	}
}
