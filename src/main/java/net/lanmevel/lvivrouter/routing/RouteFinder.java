package net.lanmevel.lvivrouter.routing;

import android.os.SystemClock;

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
	static final Comparator byDistance = new DistanceComparator();
	static final Comparator byOffset = new OffsetComparator();
	static final Comparator byLength = new LengthComparator();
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
	public final List findNearbyRoutes( List hss)
	{
		RouteCache stopCache = new RouteCache();
		List result = new ArrayList();
		Set processedRoutes = new HashSet();
		SearchRange[] searchRanges = SearchRange.values();

		/* Collect nearest routes, widening the range while fewer than 4 are found */
		for( Object element: hss)
		{
			GeoPoint hs = (GeoPoint)element;
			for( int r = shortRange.ordinal(); r <= longRange.ordinal(); r++)
			{
				if( result.size() >= 4)
					break;
				SearchRange ringRadius = searchRanges[r];
				StopCache cache = getCachedStops( hs, ringRadius, stopCache);
				for( Object routeEntry: cache.entries.values())
				{
					RouteStop stop = (RouteStop)((List)routeEntry).get( 0);
					Route route = stop.getRoute();
					if( !processedRoutes.contains( route))
					{
						result.add( new RouteStopEntry( stop, GeoUtils.distance( stop, hs)));
						processedRoutes.add( route);
					}
				}
				String rangeInfo = hs+ " "+ ringRadius;
				String foundInfo = " found "+ processedRoutes;
			}
		}
		return result;
	}

	public final List findRoutes( List pointsA, List pointsB, Street toStreet, Street fromStreet)
	{
		long start = SystemClock.uptimeMillis();
		String fromInfo = "pointsA: " + pointsA;
		String toInfo = "pointsB: " + pointsB;

		CanonicalSet routes = searchRoutes( pointsA, pointsB, toStreet, fromStreet, shortRange, mediumRange);
		// The longRange-only pass replaces the first result rather than adding to it.
		if( routes.size() < 4) routes = searchRoutes( pointsA, pointsB, toStreet, fromStreet, longRange, longRange);

		long fr = SystemClock.uptimeMillis()- start;
		String timing = "fr: "+ fr;

		/* apply additional sorting to metric values */
		List result = new ArrayList( routes);
		Collections.sort( result, byRank);
		return result;
	}

	/* Searches for routes between point groups over the given range interval,
	 * adding transfer routes and direct street routes */
	private CanonicalSet searchRoutes( List pointsA, List pointsB, Street toStreet, Street fromStreet,
			SearchRange searchRangeStart, SearchRange searchRangeStop)
	{
		CanonicalSet result = new MapBackedSet();
		Map lb = Collections.emptyMap();
		// lb starts as the shared empty map, so ds is empty without toStreet and lb stays empty
		// without fromStreet.
		Map ds = toStreet == null? lb: routeData.stopsOnStreet( toStreet);
		if( fromStreet != null) lb = routeData.stopsOnStreet( fromStreet);

		// Street-to-street legs have no points, so their walks are 0. They are added after every
		// other result.
		CanonicalSet streetRouteSet = pairRoutes( ds, lb, null, null);
		String streets = toStreet+ " -> "+ fromStreet;
		String direct = " direct: "+ streetRouteSet;

		SearchRange[] searchRanges = SearchRange.values();
		// Holds one StopSegment per transfer across all point pairs. These become two-leg paths
		// only once, after every pair is searched.
		Map compounds = new HashMap();
		// One cache per side, shared by all point pairs, so a repeated point reuses stops already
		// fetched.
		RouteCache routeCacheA = new RouteCache(), routeCacheB = new RouteCache();

		for( Object element: pointsA)
		{
			GeoPoint fp = (GeoPoint)element;

			for( Object element2: pointsB)
			{
				GeoPoint tp = (GeoPoint)element2;
				CanonicalSet routeCandidates = new MapBackedSet();

				for( int r = searchRangeStart.ordinal(); r <= searchRangeStop.ordinal(); r++)
				{
					SearchRange ringRadius = searchRanges[r];

					StopCache sa = getCachedStops( fp, ringRadius, routeCacheA);
					StopCache sb = getCachedStops( tp, ringRadius, routeCacheB);
					Map sas = sa.entries, sbs = sb.entries;

					// pairs1 rides from toStreet stops to stops near tp, pairs2 from stops near fp
					// to fromStreet stops, and pairs3 between the two point neighbourhoods.
					CanonicalSet pairs1 = pairRoutes( ds, sbs, null, tp);
					CanonicalSet pairs2 = pairRoutes( sas, lb, fp, null);
					CanonicalSet pairs3 = pairRoutes( sas, sbs, fp, tp);

					addSegments( pairs1, routeCandidates);
					addSegments( pairs2, routeCandidates);
					addSegments( pairs3, routeCandidates);

					String pointInfo = fp+ " -> "+ tp+ " "+ ringRadius;
					String found1 = " found "+ pairs1;
					String found2 = " found "+ pairs2;
					String found3 = " found "+ pairs3;
				}

				addSegments( routeCandidates, result);

				/* Run compound search for points at least 1000 apart, if fewer than
				 * 4 candidates were found or the shortest start walk exceeds the standard range */
				if( routeCandidates.size() < 4 || minLength( routeCandidates) > standardRange.getRadius())
				{
					if( GeoUtils.distance( fp, tp) >= 1000)
					{
						// The fallback pass searches compounds over longRange, and the first pass
						// over standardRange.
						SearchRange resultRange = searchRangeStop == longRange? longRange: standardRange;
						addCompoundMatches( fp, tp, resultRange, routeCacheA, routeCacheB, compounds);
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

		for( Object pk: compounds.keySet())
		{
			RouteTransfer rk = (RouteTransfer)pk;
			RouteStopPair sp = (RouteStopPair)pairs.get( rk);
			StopSegment ss = (StopSegment)compounds.get( rk);

			/* Both legs must ride forward along their routes */
			RouteStop fsp = ss.fromStop;
			RouteStop fst = sp.from;
			RouteStop tsf = sp.to;
			RouteStop tst = ss.toStop;

			if( fsp.getPosition() < fst.getPosition() && tsf.getPosition() < tst.getPosition())
			{
				// The walk between the routes becomes the second leg's startOffset. The first leg
				// ends with no walk.
				int scr = rk.distance;
				int f = stopSpan( fsp, fst);
				int t = stopSpan( tsf, tst);

				/* skip short transit segments */
				if( f >= 300 && t >= 300)
				{
					RouteLeg fwl = new RouteLeg( fsp, fst, ss.fromWalk, 0, f);
					RouteLeg twl = new RouteLeg( tsf, tst, scr, ss.toWalk, t);

					// The lookup runs before setNext, so each leg is matched as a single leg on
					// its route. The pair is dropped when either route already has a plain leg in
					// the result.
					if( result.lookup( fwl) == null && result.lookup( twl) == null)
					{
						fwl.setNext( twl);
						insert.add( fwl);
						String found = " found "+ fwl;
					}
				}
			}
		}

		/* If more than 5 pairs have been found, keep the paths whose walk is
		 * within 30 of the fifth one and take the 5 best of them */
		List inserts = new ArrayList( insert);
		Collections.sort( inserts, byDistance);
		int l = inserts.size();

		if( l > 5)
		{
			// es is the fifth path's walk passed through RouteTimes.roundUpToTen, plus 30.
			// Example: with 8 paths where the 6th and 7th fit and the 8th does not, lastposition
			// becomes 7.
			int es = RouteTimes.roundUpToTen( RouteTimes.sumWalkDistance( (RouteLeg)inserts.get( 4))) + 30;
			int lastposition = 4;

			for( int k = 5; k< l; k++)
			{
				RouteLeg path = (RouteLeg)inserts.get( k);
				if( RouteTimes.sumWalkDistance( path) <= es)
					lastposition = k + 1;
				else break;
			}

			// lastposition starts at 4 and otherwise becomes at least 6. A value below 5 means no
			// later path qualified, so the top 5 by byDistance are kept.
			if( lastposition < 5)
				result.addAll( inserts.subList( 0, 5));
			else
			{
				// Sorting this subList view reorders those entries inside inserts itself.
				List trimmed = inserts.subList( 0, lastposition);
				Collections.sort( trimmed, byOffset);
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
	private int addCompoundMatches( GeoPoint startPoint, GeoPoint stopPoint, SearchRange radius,
			RouteCache routeCacheA, RouteCache stopCache2, Map paths)
	{
		StopCache cache2 = getCachedStops( startPoint, radius, routeCacheA);
		StopCache cache3 = getCachedStops( stopPoint, radius, stopCache2);

		Collection matches = routeData.transfersBetween( cache2.entries.keySet(), cache3.entries.keySet());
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
				RouteStop sa = (RouteStop)((List)cache2.entries.get( fromRoute)).get( 0);
				Route toRoute = transfer.to;
				RouteStop sb = (RouteStop)((List)cache3.entries.get( toRoute)).get( 0);

				paths.put( transfer, new StopSegment( sa, startPoint, sb, stopPoint, transfer.distance));
			}
		}

		// Counts every match, including transfers that were already in paths.
		int result = matches.size();
		String message = "Compound: "+ startPoint + "->" + stopPoint+ " "+ result+ " matches";

		return result;
	}

	/**
	 * Smallest startOffset in the set, or Integer.MAX_VALUE when the set is empty.
	 */
	private static int minLength( CanonicalSet set)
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
	private static void addSegments( Set mp, CanonicalSet sp)
	{
		Iterator iterator = mp.iterator();
		while( iterator.hasNext())
		{
			RouteLeg rp = (RouteLeg)iterator.next();
			/* skip short legs */
			if( rp.length >= 300)
			{
				RouteLeg op = (RouteLeg)sp.lookup( rp);
				if( op == null) sp.add( rp);
				else if( !op.isSameChain( rp))
				{
					int ot = RouteTimes.totalTime( op);
					int nt = RouteTimes.totalTime( rp);

					// A tie keeps the leg already in the set.
					if( ot> nt) { sp.remove( op); sp.add( rp);}
				}
			}
		}
	}

	/**
	 * Each point keeps one nearby fetch plus per-range groupings. A fetch happens on first use of
	 * the point, and again for each range past mediumRange that has no grouping yet.
	 */
	private StopCache getCachedStops( GeoPoint point, SearchRange ringRadius, RouteCache routeCache)
	{
		long start = SystemClock.uptimeMillis();

		PointEntry stopCacheEntry = (PointEntry)routeCache.entries.get( point);
		if( stopCacheEntry == null || ringRadius.compareTo( mediumRange) > 0
				&& stopCacheEntry.stops.get( ringRadius) == null)
		{
			if( stopCacheEntry == null)
			{
				stopCacheEntry = new PointEntry();
				routeCache.entries.put( point, stopCacheEntry);
				stopCacheEntry.stops = new HashMap();
			}

			// Ranges at or below mediumRange fetch with mediumRange, so one fetch serves all of
			// them. Wider ranges fetch with their own radius.
			SearchRange fetchRange = ringRadius == mediumRange? ringRadius: ringRadius.compareTo( mediumRange) > 0? ringRadius: mediumRange;
			stopCacheEntry.nearby = routeData.stopsNear( point, fetchRange);
		}

		StopCache result = (StopCache)stopCacheEntry.stops.get( ringRadius);
		if( result == null)
		{
			result = new StopCache();
			stopCacheEntry.stops.put( ringRadius, result);
			// nearby is indexed by range. A grouping is built once per range and then reused.
			result.entries = groupByRoute( (Collection)stopCacheEntry.nearby.get( ringRadius));
		}

		String timing = "pi: " + (SystemClock.uptimeMillis() - start);
		return result;
	}

	/* For each route that has stops in both {@code from} and {@code to},
	 * keeps the best leg from a stop in {@code from} to a later stop in
	 * {@code to}. Walks are measured to {@code f} and {@code t} when given.
	 */
	private static CanonicalSet pairRoutes( Map from, Map to, GeoPoint f, GeoPoint t)
	{
		// Keeps one leg per route, the lowest by byDistance. A tie keeps the earlier leg.
		Map best = new HashMap();
		Iterator iterator = from.keySet().iterator();
		while( iterator.hasNext())
		{
			Route route = (Route)iterator.next();
			List toStops = (List)to.get( route);

			if( toStops != null)
			{
				List ss = (List)from.get( route);

				for( int i = 0, l = ss.size(); i< l; i++)
				{
					RouteStop fst = (RouteStop)ss.get( i);

					for( int j = 0, k = toStops.size(); j< k; j++)
					{
						RouteStop tst = (RouteStop)toStops.get( j);
						// Only forward rides count. Equal positions are skipped as well.
						if( fst.getPosition() < tst.getPosition())
						{
							// A null point stands for a street end with no walk, counted as 0.
							int fw = f == null? 0: GeoUtils.distance( fst, f);
							int tw = t == null? 0: GeoUtils.distance( tst, t);
							int lt = stopSpan( fst, tst);

							RouteLeg path = new RouteLeg( fst, tst, fw, tw, lt);
							RouteLeg currentBest = (RouteLeg)best.get( route);

							if( currentBest == null || byDistance.compare( path, currentBest) < 0)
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
