/*
 * Pairs a route stop with a distance but compares entries by route alone, so two entries for the
 * same route are equal and hash alike whatever their stop or distance.
 */
package net.lanmevel.lvivrouter.routing;

import net.lanmevel.function.Preconditions;
import net.lanmevel.lvivrouter.data.ObjectStringifier;
import net.lanmevel.lvivrouter.data.Route;
import net.lanmevel.lvivrouter.data.RouteStop;

public final class RouteStopEntry implements RouteStopRef
{
	public final RouteStop stop;
	public final Route route;
	/**
	 * findNearbyRoutes sets this to the stop's distance from the searched point; equals and
	 * hashCode ignore it.
	 */
	final int distance;

	public RouteStopEntry( RouteStop stop, int distance)
	{
		super();
		this.stop = (RouteStop) Preconditions.checkNotNull( stop);
		this.distance = distance;
		this.route = stop.getRoute();
	}

	public final RouteStop getStop() { return stop;}
	public final Route getRoute() { return route;}

	@Override public final int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime* result + (route == null? 0: route.hashCode());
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
				RouteStopEntry o = (RouteStopEntry)obj;
				// route comes from stop.getRoute(), so this branch matters only when that returns
				// null.
				if( route == null)
				{
					result = o.route == null;
				}
				else
					result = route.equals( o.route);
			}
		}
		return result;
	}

	@Override public final String toString() { return ObjectStringifier.toDisplayString( this);}
}
