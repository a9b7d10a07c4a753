package net.lanmevel.lvivrouter.routing;

import java.util.Comparator;

/**
 * Smallest LegMetrics.sumWalkDistance first.
 */
final class LengthComparator implements Comparator
{
	public final int compare( Object o1, Object o2)
	{
		return LegMetrics.sumWalkDistance( (RouteLeg)o1)- LegMetrics.sumWalkDistance( (RouteLeg)o2);
	}
}
