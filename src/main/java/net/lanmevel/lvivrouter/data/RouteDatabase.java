/*
 * Implements RouteDataSource over an SQLite database. The query methods run a QuerySpecs query
 * through QueryExecutor, hand each row to a row reader that fills a local collection, and return
 * that collection. Methods that need Route objects first call getRouteIndex, which loads all
 * routes into the static routesById index once and reuses it across instances. routeLines also
 * keeps built lines per language in a static soft-referenced cache; both caches share one lock and
 * are emptied by clearCache. The keyer transformers turn routes, stops and transfers into
 * decimal-string ids for query arguments.
 */
package net.lanmevel.lvivrouter.data;

import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.lanmevel.function.CollectionUtils;
import net.lanmevel.function.Transformer;
import net.lanmevel.lvivrouter.geo.GeoPoint;
import net.lanmevel.lvivrouter.sql.QueryExecutor;
import net.lanmevel.lvivrouter.translit.Language;
import net.lanmevel.lvivrouter.translit.Transliterator;

/**
 * @see RouteDataSource
 */
public final class RouteDatabase implements RouteDataSource {

	/**
	 * Guards both caches below; getRouteIndex, routeLines and clearCache all take it.
	 */
	private static final Object lock = new Object();
	/**
	 * Built route lines per language, held through soft references so the collector may drop them
	 * under memory pressure; a cleared reference makes routeLines rebuild.
	 */
	private static final Map routeCache = new HashMap();
	/**
	 * Static index of Route by id, shared by every instance and filled by RouteRowReader;
	 * package-private because that reader writes into it directly, always under the lock via
	 * getRouteIndex.
	 */
	static final SparseArray routesById = new SparseArray();

	/**
	 * Stateless transformers shared by all calls; each turns one object into a decimal-string id
	 * for the IN-list query arguments.
	 */
	static final Transformer stopIdKeyer = new StopIdKeyer();
	static final Transformer stopStationIdKeyer = new StopStationIdKeyer();
	static final Transformer routeIdKeyer = new RouteIdKeyer();
	static final Transformer changeFirstStopKeyer = new ChangeFirstStopKeyer();
	static final Transformer changeSecondStopKeyer = new ChangeSecondStopKeyer();

	/**
	 * Connection used by every query; this class never opens or closes it.
	 */
	private final SQLiteDatabase database;

	public RouteDatabase(SQLiteDatabase aDatabase) {
		super();
		database = aDatabase;
	}

	/**
	 * Builds a box in grid units centred on the point and collects the stops whose stations fall
	 * inside it.
	 */
	@Override
	public final Map stopsNear(GeoPoint point, SearchRange searchRange) {
		int left;
		int right;
		int bottom;
		int top;
		List stops;
		SparseArray routeIndex;
		Map map;

		stops = new ArrayList();
		// Half of each range size is taken with an unsigned shift: for RANGE_300_METERS the width
		// 2697 gives 1348, so left and right are x - 1348 and x + 1348; the height 4171 gives 2085
		// on each side of y.
		left = GridCodec.toGridX(point) - (searchRange.getWidth() >>> 1);
		right = GridCodec.toGridX(point) + (searchRange.getWidth() >>> 1);
		bottom = GridCodec.toGridY(point) - (searchRange.getHeight() >>> 1);
		top = GridCodec.toGridY(point) + (searchRange.getHeight() >>> 1);
		// The index must be loaded before the reader runs, because StopListRowReader resolves each
		// stop's route through it.
		routeIndex = getRouteIndex();
		QueryExecutor.query(database, QuerySpecs.stationsInBoundsSpec,
				QueryExecutor.intArgs(left, right, bottom, top),
				new StopListRowReader(routeIndex, stops));
		// The returned map is a LazyCollectionMap over the collected list, the point and the
		// range.
		map = new LazyCollectionMap(point, stops, searchRange);

		return map;
	}

	/**
	 * Every stop returned gets the given route object, without going through the route index.
	 */
	@Override
	public final List stopsAlong(Route route) {
		List stops;

		stops = new ArrayList();
		QueryExecutor.query(database, QuerySpecs.routeStopsSpec, QueryExecutor.intArgs(route.id),
				new RouteStopListRowReader(stops, route));

		return stops;
	}

	/**
	 * Returns each route serving the street mapped to its stops, which RouteStopsByRouteRowReader
	 * keeps sorted by position.
	 */
	@Override
	public final Map stopsOnStreet(Street street) {
		Map stopsByRoute;
		SparseArray routeIndex;

		stopsByRoute = new HashMap();
		routeIndex = getRouteIndex();
		QueryExecutor.query(database, QuerySpecs.streetStopsSpec, QueryExecutor.intArgs(street.id),
				new RouteStopsByRouteRowReader(routeIndex, stopsByRoute));

		return stopsByRoute;
	}

	/**
	 * Maps each stop to the PlaceLabel of its station, built in the transliterator's language.
	 */
	@Override
	public final Map stationLabels(Collection stops, Transliterator transliterator) {
		Map map;

		if (!stops.isEmpty()) {
			map = new HashMap();

			SparseArray stationsById;
			SqliteRepository repository;
			Language lang;
			SparseArray streetsById;
			NameTransliterator nameTransliterator;
			AddressNormalizer addressNormalizer;

			stationsById = new SparseArray();
			repository = new SqliteRepository(database);
			// The language is passed to the query as its ordinal, the first argument ahead of the
			// station id list.
			lang = transliterator.getLanguage();
			streetsById = StreetIndex.byId(repository.streetsIn(lang));
			nameTransliterator = new NameTransliterator(transliterator);
			addressNormalizer = new AddressNormalizer(transliterator);
			// The query arguments and the lookup below both use stop.stationId, passed here as
			// decimal strings.
			QueryExecutor.query(database, QuerySpecs.stationInfoSpec, QueryExecutor.objectArgs(
					Integer.valueOf(lang.ordinal()),
					CollectionUtils.transformCollection(stops, stopStationIdKeyer)),
					new StationRowReader(streetsById, nameTransliterator, addressNormalizer,
							stationsById));

			Iterator iterator;

			// Stops that share a station get the same label object; a station the query did not
			// return maps its stop to null.
			for (iterator = stops.iterator(); iterator.hasNext();) {
				RouteStop stop;

				stop = (RouteStop) iterator.next();
				map.put(stop, stationsById.get(stop.stationId));
			}
		} else {
			// An empty input returns the immutable shared empty map without touching the database.
			map = Collections.emptyMap();
		}

		return map;
	}

	/**
	 * Returns one RouteLine per route for the language, built on first use and then served from
	 * the soft-referenced cache.
	 */
	@Override
	public final Collection routeLines(Language language) {
		Collection values;

		synchronized (lock) {
			Map routeCacheEntry;

			{
				SoftReference entryRef;

				// A missing entry and a reference the collector has cleared both leave
				// routeCacheEntry null, which triggers a full rebuild.
				entryRef = (SoftReference) routeCache.get(language);
				if (entryRef == null) {
					routeCacheEntry = null;
				} else {
					routeCacheEntry = (Map) entryRef.get();
				}
			}
			if (routeCacheEntry == null) {
				Map streetIdsByRoute;
				Map stopsByRoute;

				streetIdsByRoute = new HashMap();
				stopsByRoute = new HashMap();

				SparseArray streetsById;

				{
					SparseArray routeIndex;

					// Loaded first, because RouteStopRowReader groups rows by Route objects taken
					// from this index.
					routeIndex = getRouteIndex();
					QueryExecutor.query(database, QuerySpecs.routeStopsDetailSpec, null,
							new RouteStopRowReader(routeIndex, streetIdsByRoute, stopsByRoute));

					streetsById = StreetIndex.byId(new SqliteRepository(database).streetsIn(language));
				}

				Iterator routeIterator;

				routeCacheEntry = new HashMap();
				// Routes are taken from the street-id map; RouteStopRowReader fills both maps
				// together, so the stop array lookup always finds a partner.
				for (routeIterator = streetIdsByRoute.keySet().iterator(); routeIterator.hasNext();) {
					List stops;
					ArrayList streetEntries;
					SparseIntArray streetIds;
					SparseArray stopsByPosition;
					int count;
					int lastStreetId;
					Route route;

					route = (Route) routeIterator.next();
					streetIds = (SparseIntArray) streetIdsByRoute.get(route);
					stopsByPosition = (SparseArray) stopsByRoute.get(route);

					int position;
					Street street;

					// Both sparse arrays hold the same sequence keys in ascending order, so
					// valueAt walks the stops and their street ids in route order.
					stops = new ArrayList(count = streetIds.size());
					streetEntries = new ArrayList(0);
					// a street entry is added each time the street changes along the route
					for (position = 0, lastStreetId = -1; position < count; position++) {
						stops.add(stopsByPosition.valueAt(position));

						int streetId;

						// Starting from -1, the first stop opens an entry for any street id other
						// than -1. For sequences 1, 2, 3 on streets 7, 7, 9, entries are (7, 1)
						// and (9, 3).
						if ((streetId = streetIds.valueAt(position)) != lastStreetId) {
							int sequence;

							sequence = streetIds.keyAt(position);
							lastStreetId = streetId;
							street = (Street) streetsById.get(streetId);
							streetEntries.add(new StreetEntry(street, sequence));
						}
					}
					// Trimmed because the list starts at capacity 0 and grew in steps; it is kept
					// for the life of the cache entry.
					streetEntries.trimToSize();
					routeCacheEntry.put(route, new RouteLine(route, streetEntries, stops));
				}
				// Stored as a soft reference so the lines can be dropped under memory pressure and
				// rebuilt on the next call.
				routeCache.put(language, new SoftReference(routeCacheEntry));
				// Fills the shared index from the built lines' routes only while it is still
				// empty.
				if (routesById.size() == 0) {
					Iterator lineRouteIterator;
					
					for (lineRouteIterator = routeCacheEntry.keySet().iterator(); lineRouteIterator.hasNext();) {
						Route route;
						
						route = (Route) lineRouteIterator.next();
						routesById.put(route.id, route);
					}
				}
			}
			values = routeCacheEntry.values();
			// A read-only view backed by the cached map, not a copy.
			values = Collections.unmodifiableCollection(values);
		}

		return values;
	}

	/**
	 * Runs the routes query only while the shared index is empty, so the first caller loads it and
	 * later callers reuse it until clearCache empties it. The lock keeps two first callers from
	 * loading at once; the returned array is the shared static one.
	 */
	private final SparseArray getRouteIndex() {
		SparseArray index;

		synchronized (lock) {
			if (routesById.size() == 0) {
				QueryExecutor.query(database, QuerySpecs.routesSpec, null, new RouteRowReader(RouteType.values()));
			}
			index = routesById;
		}

		return index;
	}

	/**
	 * Rebuilds absolute grid positions for a route's waypoints and converts each to a GeoPoint.
	 */
	@Override
	public final List waypointsOf(Route route) {
		SparseArray waypointsById;
		List waypoints;
		int length;
		int index;
		int routeX;
		int routeY;

		waypointsById = new SparseArray();
		QueryExecutor.query(database, QuerySpecs.routeWaypointsSpec, QueryExecutor.intArgs(route.id),
				new WaypointRowReader(waypointsById));
		waypoints = new ArrayList(length = waypointsById.size());
		// waypoints are stored as deltas, numbered from 1
		for (index = 1, routeX = 0, routeY = 0; index <= length; index++) {
			int[] point;

			point = (int[]) waypointsById.get(index);
			// Running sums turn deltas into positions: deltas (10, 5) then (3, -2) give (10, 5)
			// then (13, 3).
			routeX += point[0];
			routeY += point[1];
			waypoints.add(GridCodec.toGeoPoint(routeX, routeY));
		}

		return waypoints;
	}

	/**
	 * Collects transfers between any route of the first collection and any of the second, all
	 * oriented from a first route to a second one.
	 */
	@Override
	public final Collection transfersBetween(Collection firstRoutes, Collection secondRoutes) {
		Collection changes;

		if (!(firstRoutes.isEmpty() || secondRoutes.isEmpty())) {
			SparseArray routeIndex;

			changes = new HashSet();
			routeIndex = getRouteIndex();
			QueryExecutor.query(database, QuerySpecs.routeChangesSpec, QueryExecutor.objectArgs(
					CollectionUtils.transformCollection(firstRoutes, routeIdKeyer),
					CollectionUtils.transformCollection(secondRoutes, routeIdKeyer)),
					new ChangeRowReader(routeIndex, changes));
			// Same query with the lists swapped; ReversedChangeRowReader flips these rows so they
			// share the orientation of the first query's results in the one set.
			QueryExecutor.query(database, QuerySpecs.routeChangesSpec, QueryExecutor.objectArgs(
					CollectionUtils.transformCollection(secondRoutes, routeIdKeyer),
					CollectionUtils.transformCollection(firstRoutes, routeIdKeyer)),
					new ReversedChangeRowReader(routeIndex, changes));
		} else {
			// If either side is empty, no transfer can exist, so the immutable empty set is
			// returned without a query.
			changes = Collections.emptySet();
		}

		return changes;
	}

	/**
	 * Loads the stops at both ends of each transfer in one query and maps each transfer to its
	 * RouteStopPair.
	 */
	@Override
	public final Map transferStops(Collection changes) {
		Map map;

		if (!changes.isEmpty()) {
			Collection stopIds;
			SparseArray stopsById;
			// The same shared index that getRouteIndex returns, used by StopRowReader to attach
			// routes.
			SparseArray routesById;

			map = new HashMap();
			routesById = getRouteIndex();
			stopsById = new SparseArray();
			// Each transfer adds up to two ids, hence twice the count; the set collapses ids that
			// several transfers share, so each stop is queried once.
			stopIds = new HashSet(changes.size() << 1);
			stopIds.addAll(CollectionUtils.transformCollection(changes, changeFirstStopKeyer));
			stopIds.addAll(CollectionUtils.transformCollection(changes, changeSecondStopKeyer));
			QueryExecutor.query(
					database,
					QuerySpecs.stopsByIdSpec,
					QueryExecutor.objectArgs(stopIds),
					new StopRowReader(routesById, stopsById));

			Iterator iterator;
			RouteTransfer change;
			RouteStop fromStop;
			RouteStop toStop;

			// A stop id the query did not return leaves that side of the pair null.
			for (iterator = changes.iterator(); iterator.hasNext();) {
				change = (RouteTransfer) iterator.next();
				fromStop = (RouteStop) stopsById.get(change.fromStopId);
				toStop = (RouteStop) stopsById.get(change.toStopId);
				map.put(change, new RouteStopPair(fromStop, toStop));
			}
		} else {
			map = Collections.emptyMap();
		}

		return map;
	}

	/**
	 * Empties both shared caches under the lock; the next getRouteIndex or routeLines call reloads
	 * from the database.
	 */
	public static void clearCache() {
		synchronized (lock) {
			routesById.clear();
			routeCache.clear();
		}
	}

}
