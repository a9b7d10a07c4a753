/*
 * Compares two RouteLeg values by the int difference of their summed walk distances.
 */
package net.lanmevel.lvivrouter.routing;

import java.util.Comparator;

/**
 * Smallest RouteTimes.sumWalkDistance first.
 */
final class WalkDistanceComparator implements Comparator
{
	public final int compare( Object o1, Object o2)
	{
		return RouteTimes.sumWalkDistance( (RouteLeg)o1)- RouteTimes.sumWalkDistance( (RouteLeg)o2);
	}
}
