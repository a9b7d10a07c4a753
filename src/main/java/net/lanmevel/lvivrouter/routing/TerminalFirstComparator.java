/*
 * Orders single legs, those without a next leg, before chained legs; two of the same kind compare
 * equal.
 */
package net.lanmevel.lvivrouter.routing;

import java.util.Comparator;

final class TerminalFirstComparator implements Comparator
{
	public final int compare( Object o1, Object o2)
	{
		RouteLeg u = (RouteLeg)o1;
		RouteLeg v = (RouteLeg)o2;

		int result = 0;
		if( u.next == null)
		{
			if( v.next != null)
				result = -1;
		}
		else if( v.next == null)
			result = 1;
		return result;
	}
}
