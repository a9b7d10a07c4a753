/*
 * Walks a SegmentPath chain through each path's next link, returning paths in order; removal is
 * unsupported.
 */
package net.lanmevel.lvivrouter.routing;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class SegmentPathIterator implements Iterator
{
	private SegmentPath remaining;

	public final Object next()
	{
		// Calling next past the end throws instead of returning null.
		if( remaining == null)
			throw new NoSuchElementException();

		SegmentPath result = remaining;
		remaining = result.next;
		return result;
	}

	public SegmentPathIterator( SegmentPath first) { remaining = first;}
	public final boolean hasNext() { return remaining != null;}
	public final void remove() { throw new UnsupportedOperationException();}
}
