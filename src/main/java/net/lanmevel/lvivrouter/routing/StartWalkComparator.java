package net.lanmevel.lvivrouter.routing;

import java.util.Comparator;

/**
 * Compares two route legs by start walk distance.
 */
final class StartWalkComparator implements Comparator {

    /**
     * Sorts legs by ascending startOffset, so the leg with the shorter walk to its first stop
     * comes first.
     */
    @Override
    public final int compare(final Object o1, final Object o2) {
        final RouteLeg first = (RouteLeg)o1;
        final RouteLeg second = (RouteLeg)o2;

        return first.startOffset - second.startOffset;
    }
}
