/*
 * Accepts a RouteLeg whose start walk exceeds the standard range radius, complementing NearFilter.
 */
package net.lanmevel.lvivrouter.routing;

import net.lanmevel.function.Predicate;

final class FarFilter implements Predicate
{
	final int threshold = RouteFinder.standardRange.getRadius();

	public final boolean test( Object o)
	{
		return ((RouteLeg)o).startOffset> threshold;
	}
}
