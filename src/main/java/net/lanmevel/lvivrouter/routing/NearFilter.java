/*
 * Accepts a RouteLeg whose start walk is at most the standard range radius; equality passes.
 */
package net.lanmevel.lvivrouter.routing;

import net.lanmevel.function.Predicate;

final class NearFilter implements Predicate
{
	final int threshold = RouteFinder.standardRange.getRadius();

	public final boolean test( Object o)
	{
		return ((RouteLeg)o).startOffset<= threshold;
	}
}
