/*
 * Walks a RouteLeg chain by following each leg's next field, returning legs in link order and
 * refusing removal.
 */
package net.lanmevel.lvivrouter.routing;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class RouteLegIterator implements Iterator
{
	/*
	 * Walk over chain of route legs.
	 */

	private RouteLeg remaining;

	public final Object next()
	{
		if( remaining == null) throw new NoSuchElementException();

		RouteLeg result = remaining;
		// Advancing before returning lets hasNext report false once the last leg is handed out.
		remaining = result.next;
		return result;
	}

	public RouteLegIterator( RouteLeg first) { remaining = first;}
	public final boolean hasNext() { return remaining != null;}
	public final void remove() { throw new UnsupportedOperationException();}
}
