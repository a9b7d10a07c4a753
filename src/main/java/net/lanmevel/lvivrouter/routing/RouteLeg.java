package net.lanmevel.lvivrouter.routing;

import java.util.Iterator;

import net.lanmevel.function.Preconditions;
import net.lanmevel.lvivrouter.data.ObjectStringifier;
import net.lanmevel.lvivrouter.data.Route;
import net.lanmevel.lvivrouter.data.RouteStop;

/**
 * Route leg represents part of route uninterrupted by transfers.
 * <p/>
 * Contains information of how to get from {@link #from} to {@link #to},
 * where both stops are located on the same {@link #route} with possible
 * {@link #next} leg.
 * <p/>
 * {@link #startOffset} and {@link #endOffset} are the walks before the first
 * and after the last stop, {@link #length} is the span along the route
 */
public class RouteLeg implements LegChain
{
	/**
	 * next is the only mutable field. Chains are linked with setNext after the legs are built.
	 */
	RouteLeg next;
	final RouteStop from;
	final RouteStop to;
	final int startOffset;
	final int endOffset;
	final int length;
	final Route route;

	public final RouteStopRef getNext() { return next;}
	public final RouteStop getStop() { return from;}
	public final RouteStop getTo() { return to;}
	public final Route getRoute() { return route;}
	public final int getStartOffset() { return startOffset;}
	public final int getLength() { return length;}
	public Iterator iterator() { return new RouteLegIterator( this);}

	public final void setNext( RouteLeg leg) { next = leg;}
	public final RouteLeg getNextLeg() { return next;}
	public final boolean hasNextLeg() { return next != null;}

	public RouteLeg( RouteStop from, RouteStop to,
	                 int startOffset, int endOffset, int length)
	{
		this.from = (RouteStop) Preconditions.checkNotNull( from);
		this.to = (RouteStop) Preconditions.checkNotNull( to);
		this.startOffset = startOffset;
		this.endOffset = endOffset;
		this.length = length;

		// The route comes from the start stop. The check below rejects stops that lie on different
		// routes.
		this.route = from.getRoute();
		Preconditions.checkArgument( from.getRoute().equals( to.getRoute()));
	}

	/**
	 * Hash and equality use only the route and the rest of the chain, not stops or offsets. Two
	 * single legs on one route are therefore equal, and RouteFinder's lookups find rivals by route
	 * this way.
	 */
	@Override public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime* result + (route == null? 0: route.hashCode());
		result = prime* result + (next == null? 0: next.hashCode());
		return result;
	}

	@Override public boolean equals( Object obj)
	{
		boolean result = this == obj;
		if( !result && obj!= null)
		{
			if( getClass() != obj.getClass())
				result = false;
			else
			{
				RouteLeg o = (RouteLeg)obj;
				if( route == null)
				{
					if( o.route!= null)
						return false;
				}
				else if( !route.equals( o.route))
					return false;
				if( next == null)
				{
					result = o.next == null;
				}
				else
					result = next.equals( o.next);
			}
		}
		return result;
	}

	@Override public String toString() { return ObjectStringifier.toDisplayString( this);}

	/**
	 * Unlike equals, this compares the end stops of every leg and ignores routes and offsets.
	 * other must be non-null; its tail is checked before recursing.
	 */
	public final boolean isSameChain( RouteLeg other)
	{
		/* Check whether both legs (independent or chained) have
		 * same origin and destination, and if next legs align
		 */
		boolean result;
		if( next == null)
			result = other.next == null
					&& from.equals( other.from) && to.equals( other.to);
		else
			result = other.next != null
					&& from.equals( other.from) && to.equals( other.to)
					&& next.isSameChain( other.next);
		return result;
	}
}
