package net.lanmevel.lvivrouter.routing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.lanmevel.collect.CanonicalSet;
import net.lanmevel.collect.MapBackedSet;
import net.lanmevel.function.Predicate;
import net.lanmevel.lvivrouter.data.Route;
import net.lanmevel.lvivrouter.data.RouteDataSource;
import net.lanmevel.lvivrouter.data.RouteStop;
import net.lanmevel.lvivrouter.data.RouteStopPair;
import net.lanmevel.lvivrouter.data.RouteTransfer;
import net.lanmevel.lvivrouter.data.SearchRange;
import net.lanmevel.lvivrouter.data.Street;
import net.lanmevel.lvivrouter.geo.GeoPoint;
import net.lanmevel.lvivrouter.geo.GeoUtils;

/**
 * Range loops step through SearchRange by ordinal between their bounds, so every constant declared
 * between the bounds is searched too.
 */
public final class RouteFinder
{
	private static final SearchRange shortRange = SearchRange.RANGE_200_METERS;
	private static final SearchRange mediumRange = SearchRange.RANGE_500_METERS;
	private static final SearchRange longRange = SearchRange.RANGE_1000_METERS;
	/**
	 * Its radius is the start-walk limit used by NearFilter, FarFilter and the compound-search
	 * trigger.
	 */
	static final SearchRange standardRange = SearchRange.RANGE_300_METERS;

	// @formatter:off
	static final Predicate nearFilter = new NearFilter();
	static final Predicate farFilter = new FarFilter();

	static final Comparator terminalFirst = new TerminalFirstComparator();
	static final Comparator byTotalTime = new TotalTimeComparator();
	static final Comparator byRideDistance = new RideDistanceComparator();
	static final Comparator byWalkDistance = new WalkDistanceComparator();
	static final Comparator byStart = new StartWalkComparator();
	static final Comparator byEnd = new EndWalkComparator();
	static final Comparator byRouteKey = new RouteNameComparator();
	static final Comparator byRank = new ChainedComparator();
	// @formatter:on

	private final boolean ready = true;
	private final RouteDataSource routeData;

	public RouteFinder( RouteDataSource data)
	{
		super();
		this.routeData = data;
	}

	public final List listStreetStops( Street street)
	{
		// One entry per route: the first stop in that route's list.
		Map source = routeData.stopsOnStreet( street);
		List result = new ArrayList( source.size());
		for( List routeStops: (Collection<List>)source.values())
			result.add( new RouteStopItem( (RouteStop)routeStops.get( 0)));
		return result;
	}

	/**
	 * Each route is reported once, with the first stop listed for it at the first point and range
	 * that reach it. The size check runs only before each range, so one range can push the result
	 * past 4.
	 */
	public final List findNearbyRoutes( List points)
	{
		PointCache pointCache = new PointCache();
		List result = new ArrayList();
		Set processedRoutes = new HashSet();
		SearchRange[] searchRanges = SearchRange.values();

		/* Collect nearest routes, widening the range while fewer than 4 are found */
		for( Object element: points)
		{
			GeoPoint point = (GeoPoint)element;
			for( int r = shortRange.ordinal(); r <= longRange.ordinal(); r++)
			{
				if( result.size() >= 4)
					break;
				SearchRange range = searchRanges[r];
				StopCache cache = getCachedStops( point, range, pointCache);
				for( Object routeEntry: cache.entries.values())
				{
					RouteStop stop = (RouteStop)((List)routeEntry).get( 0);
					Route route = stop.getRoute();
					if( !processedRoutes.contains( route))
					{
						result.add( new RouteStopEntry( stop, GeoUtils.distance( stop, point)));
						processedRoutes.add( route);
					}
				}
			}
		}
		return result;
	}

	public final List findRoutes( List pointsA, List pointsB, Street fromStreet, Street toStreet)
	{
		CanonicalSet routes = searchRoutes( pointsA, pointsB, fromStreet, toStreet, shortRange, mediumRange);
		// The longRange-only pass replaces the first result rather than adding to it.
		if( routes.size() < 4) routes = searchRoutes( pointsA, pointsB, fromStreet, toStreet, longRange, longRange);

		/* apply additional sorting to metric values */
		List result = new ArrayList( routes);
		Collections.sort( result, byRank);
		return result;
	}

	/* Searches for routes between point groups over the given range interval,
	 * adding transfer routes and direct street routes */
	private CanonicalSet searchRoutes( List pointsA, List pointsB, Street fromStreet, Street toStreet,
			SearchRange searchRangeStart, SearchRange searchRangeStop)
	{
		CanonicalSet result = new MapBackedSet();
		Map toStreetStops = Collections.emptyMap();
		// toStreetStops starts as the shared empty map, so fromStreetStops is empty without
		// fromStreet and toStreetStops stays empty without toStreet.
		Map fromStreetStops = fromStreet == null? toStreetStops: routeData.stopsOnStreet( fromStreet);
		if( toStreet != null) toStreetStops = routeData.stopsOnStreet( toStreet);

		// Street-to-street legs have no points, so their walks are 0. They are added after every
		// other result.
		CanonicalSet streetRouteSet = pairRoutes( fromStreetStops, toStreetStops, null, null);

		SearchRange[] searchRanges = SearchRange.values();
		// Holds one StopSegment per transfer across all point pairs. These become two-leg paths
		// only once, after every pair is searched.
		Map compounds = new HashMap();
		// One cache per side, shared by all point pairs, so a repeated point reuses stops already
		// fetched.
		PointCache pointCacheA = new PointCache(), pointCacheB = new PointCache();

		for( Object element: pointsA)
		{
			GeoPoint fp = (GeoPoint)element;

			for( Object element2: pointsB)
			{
				GeoPoint tp = (GeoPoint)element2;
				CanonicalSet routeCandidates = new MapBackedSet();

				for( int r = searchRangeStart.ordinal(); r <= searchRangeStop.ordinal(); r++)
				{
					SearchRange range = searchRanges[r];

					StopCache sa = getCachedStops( fp, range, pointCacheA);
					StopCache sb = getCachedStops( tp, range, pointCacheB);
					Map sas = sa.entries, sbs = sb.entries;

					// pairs1 rides from fromStreet stops to stops near tp, pairs2 from stops near fp
					// to toStreet stops, and pairs3 between the two point neighbourhoods.
					CanonicalSet pairs1 = pairRoutes( fromStreetStops, sbs, null, tp);
					CanonicalSet pairs2 = pairRoutes( sas, toStreetStops, fp, null);
					CanonicalSet pairs3 = pairRoutes( sas, sbs, fp, tp);

					addSegments( pairs1, routeCandidates);
					addSegments( pairs2, routeCandidates);
					addSegments( pairs3, routeCandidates);
				}

				addSegments( routeCandidates, result);

				/* Run compound search for points at least 1000 apart, if fewer than
				 * 4 candidates were found or the shortest start walk exceeds the standard range */
				if( routeCandidates.size() < 4 || minStartOffset( routeCandidates) > standardRange.getRadius())
				{
					if( GeoUtils.distance( fp, tp) >= 1000)
					{
						// The fallback pass searches compounds over longRange, and the first pass
						// over standardRange.
						SearchRange resultRange = searchRangeStop == longRange? longRange: standardRange;
						addCompoundMatches( fp, tp, resultRange, pointCacheA, pointCacheB, compounds);
					}
				}
			}
		}

		addBestPairs( compounds, result);
		result.addAll( streetRouteSet);
		return result;
	}

	private void addBestPairs( Map compounds, CanonicalSet result)
	{
		/* Build two-leg paths from compound transfers: the first leg rides to
		 * the transfer stop, the second from it to the destination stop
		 */
		Set insert = new HashSet( compounds.size());
		// sp.from is where the first route meets the transfer, and sp.to is where the second route
		// leaves it.
		Map pairs = routeData.transferStops( compounds.keySet());

		for( Object key: compounds.keySet())
		{
			RouteTransfer transfer = (RouteTransfer)key;
			RouteStopPair sp = (RouteStopPair)pairs.get( transfer);
			StopSegment ss = (StopSegment)compounds.get( transfer);

			/* Both legs must ride forward along their routes */
			RouteStop startStop = ss.fromStop;
			RouteStop transferFrom = sp.from;
			RouteStop transferTo = sp.to;
			RouteStop endStop = ss.toStop;

			if( startStop.getPosition() < transferFrom.getPosition() && transferTo.getPosition() < endStop.getPosition())
			{
				// The walk between the routes becomes the second leg's startOffset. The first leg
				// ends with no walk.
				int transferWalk = transfer.distance;
				int firstLength = stopSpan( startStop, transferFrom);
				int secondLength = stopSpan( transferTo, endStop);

				/* skip short transit segments */
				if( firstLength >= 300 && secondLength >= 300)
				{
					RouteLeg firstLeg = new RouteLeg( startStop, transferFrom, ss.fromWalk, 0, firstLength);
					RouteLeg secondLeg = new RouteLeg( transferTo, endStop, transferWalk, ss.toWalk, secondLength);

					// The lookup runs before setNext, so each leg is matched as a single leg on
					// its route. The pair is dropped when either route already has a plain leg in
					// the result.
					if( result.lookup( firstLeg) == null && result.lookup( secondLeg) == null)
					{
						firstLeg.setNext( secondLeg);
						insert.add( firstLeg);
					}
				}
			}
		}

		/* If more than 5 pairs have been found, keep the paths whose walk is
		 * within 30 of the fifth one and take the 5 best of them */
		List inserts = new ArrayList( insert);
		Collections.sort( inserts, byTotalTime);
		int l = inserts.size();

		if( l > 5)
		{
			// es is the fifth path's walk passed through RouteTimes.roundToTen, plus 30.
			// Example: with 8 paths where the 6th and 7th fit and the 8th does not, lastposition
			// becomes 7.
			int es = RouteTimes.roundToTen( RouteTimes.sumWalkDistance( (RouteLeg)inserts.get( 4))) + 30;
			int lastposition = 4;

			for( int k = 5; k< l; k++)
			{
				RouteLeg path = (RouteLeg)inserts.get( k);
				if( RouteTimes.sumWalkDistance( path) <= es)
					lastposition = k + 1;
				else break;
			}

			// lastposition starts at 4 and otherwise becomes at least 6. A value below 5 means no
			// later path qualified, so the top 5 by byTotalTime are kept.
			if( lastposition < 5)
				result.addAll( inserts.subList( 0, 5));
			else
			{
				// Sorting this subList view reorders those entries inside inserts itself.
				List trimmed = inserts.subList( 0, lastposition);
				Collections.sort( trimmed, byRideDistance);
				result.addAll( trimmed.subList( 0, 5));
			}
		}
		else
		{
			result.addAll( inserts);
		}
	}

	/* Matches routes near the start point with routes near the stop point
	 * that have a transfer between them, and records one stop pair for each
	 * transfer not yet in {@code paths}
	 *
	 * @return number of matches
	 */
	private int addCompoundMatches( GeoPoint startPoint, GeoPoint stopPoint, SearchRange range,
			PointCache pointCacheA, PointCache pointCacheB, Map paths)
	{
		StopCache cacheA = getCachedStops( startPoint, range, pointCacheA);
		StopCache cacheB = getCachedStops( stopPoint, range, pointCacheB);

		Collection matches = routeData.transfersBetween( cacheA.entries.keySet(), cacheB.entries.keySet());
		Iterator iterator = matches.iterator();

		while( iterator.hasNext())
		{
			RouteTransfer transfer = (RouteTransfer)iterator.next();

			// The first match for a transfer wins. Later point pairs never replace its
			// StopSegment.
			if( !paths.containsKey( transfer))
			{
				Route fromRoute = transfer.from;
				// groupByRoute keeps each list sorted by position, so get(0) is the route's
				// earliest stop within the radius.
				RouteStop sa = (RouteStop)((List)cacheA.entries.get( fromRoute)).get( 0);
				Route toRoute = transfer.to;
				RouteStop sb = (RouteStop)((List)cacheB.entries.get( toRoute)).get( 0);

				paths.put( transfer, new StopSegment( sa, startPoint, sb, stopPoint, transfer.distance));
			}
		}

		// Counts every match, including transfers that were already in paths.
		int result = matches.size();
		return result;
	}

	/**
	 * Smallest startOffset in the set, or Integer.MAX_VALUE when the set is empty.
	 */
	private static int minStartOffset( CanonicalSet set)
	{
		int result = Integer.MAX_VALUE;
		Iterator iterator = set.iterator();
		while( iterator.hasNext())
		{
			RouteLeg next = (RouteLeg)iterator.next();
			if( next.startOffset < result) result = next.startOffset;
		}
		return result;
	}

	/**
	 * Return length of transit segment between start stop and destination stop.
	 *
	 * @param stop1 - start stop
	 * @param stop2 - destination stop
	 *
	 * @return segment length along the route
	 */
	private static int stopSpan( RouteStop stop1, RouteStop stop2)
	{
		// Positive only when stop2 lies further along. Example: segment starts 1200 and 1850 give
		// 650.
		return stop2.getDistance() - stop1.getDistance();
	}

	/* Adds legs of at least 300 to the set, unless an equal leg is already
	 * there that is the same chain or takes no more time */
	private static void addSegments( Set legs, CanonicalSet target)
	{
		Iterator iterator = legs.iterator();
		while( iterator.hasNext())
		{
			RouteLeg leg = (RouteLeg)iterator.next();
			/* skip short legs */
			if( leg.length >= 300)
			{
				RouteLeg existing = (RouteLeg)target.lookup( leg);
				if( existing == null) target.add( leg);
				else if( !existing.isSameChain( leg))
				{
					int existingTime = RouteTimes.totalTime( existing);
					int newTime = RouteTimes.totalTime( leg);

					// A tie keeps the leg already in the set.
					if( existingTime> newTime) { target.remove( existing); target.add( leg);}
				}
			}
		}
	}

	/**
	 * Each point keeps one nearby fetch plus per-range groupings. A fetch happens on first use of
	 * the point, and again for each range past mediumRange that has no grouping yet.
	 */
	private StopCache getCachedStops( GeoPoint point, SearchRange range, PointCache pointCache)
	{
		PointEntry pointEntry = (PointEntry)pointCache.entries.get( point);
		if( pointEntry == null || range.compareTo( mediumRange) > 0
				&& pointEntry.stops.get( range) == null)
		{
			if( pointEntry == null)
			{
				pointEntry = new PointEntry();
				pointCache.entries.put( point, pointEntry);
				pointEntry.stops = new HashMap();
			}

			// Ranges at or below mediumRange fetch with mediumRange, so one fetch serves all of
			// them. Wider ranges fetch with their own radius.
			SearchRange fetchRange = range == mediumRange? range: range.compareTo( mediumRange) > 0? range: mediumRange;
			pointEntry.nearby = routeData.stopsNear( point, fetchRange);
		}

		StopCache result = (StopCache)pointEntry.stops.get( range);
		if( result == null)
		{
			result = new StopCache();
			pointEntry.stops.put( range, result);
			// nearby is indexed by range. A grouping is built once per range and then reused.
			result.entries = groupByRoute( (Collection)pointEntry.nearby.get( range));
		}
		return result;
	}

	/* For each route that has stops in both {@code from} and {@code to},
	 * keeps the best leg from a stop in {@code from} to a later stop in
	 * {@code to}. Walks are measured to {@code f} and {@code t} when given.
	 */
	private static CanonicalSet pairRoutes( Map from, Map to, GeoPoint f, GeoPoint t)
	{
		// Keeps one leg per route, the lowest by byTotalTime. A tie keeps the earlier leg.
		Map best = new HashMap();
		Iterator iterator = from.keySet().iterator();
		while( iterator.hasNext())
		{
			Route route = (Route)iterator.next();
			List toStops = (List)to.get( route);

			if( toStops != null)
			{
				List fromStops = (List)from.get( route);

				for( int i = 0, l = fromStops.size(); i< l; i++)
				{
					RouteStop fst = (RouteStop)fromStops.get( i);

					for( int j = 0, k = toStops.size(); j< k; j++)
					{
						RouteStop tst = (RouteStop)toStops.get( j);
						// Only forward rides count. Equal positions are skipped as well.
						if( fst.getPosition() < tst.getPosition())
						{
							// A null point stands for a street end with no walk, counted as 0.
							int fw = f == null? 0: GeoUtils.distance( fst, f);
							int tw = t == null? 0: GeoUtils.distance( tst, t);
							int length = stopSpan( fst, tst);

							RouteLeg path = new RouteLeg( fst, tst, fw, tw, length);
							RouteLeg currentBest = (RouteLeg)best.get( route);

							if( currentBest == null || byTotalTime.compare( path, currentBest) < 0)
							{
								best.put( route, path);
							}
						}
					}
				}
			}
		}
		return new MapBackedSet( best.values());
	}

	private static Map groupByRoute( Collection in)
	{
		Map map = new HashMap();
		Iterator iterator = in.iterator();

		while( iterator.hasNext())
		{
			RouteStop stop = (RouteStop)iterator.next();
			Route route = stop.getRoute();
			List list = (List)map.get( route);

			if( list == null)
			{
				list = new ArrayList( 3);
				map.put( route, list);
			}

			if( list.isEmpty())
				list.add( stop);
			else
			{
				/* keep stops of a route sorted by position */
				int m = -(Collections.binarySearch( list, stop, RouteStop.positionComparator)+ 1);
				if( m == list.size())
					list.add( stop);
				else
					list.add( m, stop);
			}
		}
		return map;
	}
}
