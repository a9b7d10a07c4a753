/*
 * Compares two RouteLeg values by the int difference of their RouteTimes.sumRideDistance; other
 * argument types fail the cast.
 */
package net.lanmevel.lvivrouter.routing;

import java.util.Comparator;

/**
 * Smallest RouteTimes.sumRideDistance first. It ranks the trimmed transfer paths in addBestPairs.
 */
final class RideDistanceComparator implements Comparator
{
	public final int compare( Object o1, Object o2)
	{
		return RouteTimes.sumRideDistance( (RouteLeg)o1)- RouteTimes.sumRideDistance( (RouteLeg)o2);
	}
}
