package net.lanmevel.lvivrouter.routing;

import java.util.Comparator;

/**
 * Compares two route legs by end walk distance.
 */
final class EndWalkComparator implements Comparator {

	/**
	 * Sorts legs by ascending endOffset, so the leg with the shorter walk from its last stop comes
	 * first.
	 */
	@Override
	public final int compare(final Object o1, final Object o2) {
        final RouteLeg first = (RouteLeg)o1;
        final RouteLeg second = (RouteLeg)o2;

        return first.endOffset - second.endOffset;
	}
}
