package net.lanmevel.lvivrouter.routing;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.lanmevel.function.Preconditions;

/**
 * Singly linked list of stop lists, each with a flag per stop, one of:
 * <p/>
 * 0 - not marked,
 * 1 - single stop,
 * 2 - start of chain,
 * 3 - inside chain,
 * 4 - end of chain
 */

public final class SegmentPath implements Iterable
{
	SegmentPath next;
	final List stops;
	final int[] flags;

	public SegmentPath( List stops, int[] positions)
	{
		/*
		 * Mark given stops, then turn runs of consecutive
		 * marked stops into chains
		 */
		this.stops = (List) Preconditions.checkNotNull( stops);
		// One flag per stop, all starting at 0, regardless of how many positions are given.
		this.flags = new int[stops.size()];

		// Each position is an index into stops, and an index outside the list throws. A
		// duplicate index just marks the same stop again.
		for( int i= 0; i< positions.length; i++)
		{
			/* mark given stops */
			flags[positions[i]] = 1;
		}

		// One left-to-right pass. Example: marks at 2, 3, 4 and 6 of 8 stops give flags
		// 0,0,2,3,4,0,1,0. The pair 2,3 opens the chain, 4 extends it, the unmarked 5 turns 4 into
		// the end, and 6 stays single.
		for( int i= 1; i< flags.length; i++)
		{
			/* two marked stops in a row start a chain */
			if( flags[i- 1] == 1 && flags[i] == 1)
			{
				flags[i- 1] = 2;
				flags[i] = 3;
			}
			else if( flags[i- 1] == 3)
			{
				/*
				 * A marked stop continues the chain,
				 * otherwise the previous stop ends it
				 */
				if( flags[i] == 1)
				{
					flags[i] = 3;
				}
				else flags[i- 1] = 4;
			}
		}
		/* a chain running to the last stop ends there */
		if( flags.length > 0 && flags[flags.length- 1] == 3)
		{
			flags[flags.length- 1] = 4;
		}
	}

	public SegmentPath( List stops, int position)
	{
		this( stops, position, position);
	}

	/**
	 * start and stop are inclusive indices. Example: start 1, stop 3 on four stops gives flags
	 * 0,2,3,4. Equal indices give a single 1.
	 */
	public SegmentPath( List stops, int start, int stop)
	{
		/*
		 * Mark stops from start to stop as a chain
		 */
		this.stops = (List) Preconditions.checkNotNull( stops);
		this.flags = new int[stops.size()];

		if( start != stop)
		{
			flags[start] = 2;

			for( int i= start+ 1; i< stop; i++)
			{
				flags[i] = 3;
			}

			flags[stop] = 4;
		}
		else
		{
			/* mark single position on segment */
			flags[start] = 1;
		}
	}

	/**
	 * Callers get a read-only view of the held list.
	 */
	public final List getStops() { return Collections.unmodifiableList( stops); }
	public final int getFlag( int position) { return flags[position];}
	public final Iterator iterator() { return new SegmentPathIterator( this);}

	public final void setNext( SegmentPath path) { next = path;}
	public final SegmentPath getNext() { return next;}

	/**
	 * Hash and equality cover stops, flags and the whole tail of the chain.
	 */
	@Override public final int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime* result + (stops == null? 0: stops.hashCode());
		result = prime* result + (next == null? 0: next.hashCode());
		result = prime* result + Arrays.hashCode( flags);
		return result;
	}

	@Override public final boolean equals( Object obj)
	{
		boolean result = this == obj;
		if( !result && obj!= null)
		{
			if( getClass() != obj.getClass())
				result = false;
			else
			{
				SegmentPath o = (SegmentPath)obj;
				if( next == null)
				{
					if( o.next!= null)
						return false;
				}
				else if( !next.equals( o.next))
					return false;
				if( !Arrays.equals( flags, o.flags))
					result = false;
				else if( stops == null)
				{
					result = o.stops == null;
				}
				else
					result = stops.equals( o.stops);
			}
		}
		return result;
	}
}
