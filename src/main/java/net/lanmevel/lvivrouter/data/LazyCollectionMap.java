/*
 * Read-only map from each SearchRange to the points near one location, with each range's
 * collection computed the first time it is asked for. The constructor seeds the cache: ranges with
 * a lower ordinal than the maximum get a null placeholder, and the maximum range is mapped to the
 * given points. collectionFor runs a GeoIndex search for any range whose slot reads null and
 * caches the unmodifiable result. entrySet hands out LazyEntry objects that call back into
 * collectionFor, so reading entry values triggers the same loading.
 */
package net.lanmevel.lvivrouter.data;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.lanmevel.function.CollectionUtils;
import net.lanmevel.lvivrouter.geo.GeoPoint;

final class LazyCollectionMap extends AbstractMap<SearchRange, Collection> implements Map<SearchRange, Collection> {

    private final Map<SearchRange, Collection> cache;

    private Set<Map.Entry<SearchRange, Collection>> entrySetCache;

    private final GeoIndex loader;

    private final GeoPoint location;

    @Override
    public final Collection get(Object key) {
        return collectionFor(key);
    }

    LazyCollectionMap(GeoPoint around, Collection points, SearchRange maxRange) {
        super();

        // Ranges below the maximum are filled in lazily
        SearchRange[] values = SearchRange.values();
        cache = new LinkedHashMap<SearchRange, Collection>(values.length);
        for (SearchRange key : values) {
            // The loop runs in ordinal order, so the LinkedHashMap is ordered from the smallest
            // range up. Every key at or above maxRange writes the maxRange slot, so ranges above
            // the maximum have no cache entry.
            if (key.ordinal() < maxRange.ordinal())
                cache.put(key, null);
            else
                // The maximum range holds the given points
                cache.put(maxRange, Collections.unmodifiableCollection(points));
        }

        location = around;
        loader = new GeoIndex(points);
    }

    public final Collection collectionFor(Object p) {
        SearchRange key = (SearchRange) p;
        Collection result = cache.get(key);
        // A null placeholder and an absent key both read as null here, so either one leads to a
        // search. The result is then stored, and later calls return the same collection. The
        // always-true filter keeps every point inside the range.
        if (result == null) {
            List list = new ArrayList();
            loader.collectWithin(location, key, CollectionUtils.alwaysTrue, list);
            result = Collections.unmodifiableCollection(list);
            cache.put(key, result);
        }
        return result;
    }

    @Override
    public final Set<Map.Entry<SearchRange, Collection>> entrySet() {
        // The set is built once and covers all SearchRange values, not just the cached keys.
        // Entries hold no values, so building the set starts no search.
        if (entrySetCache == null) {
            Collection<SearchRange> enumValues = Arrays.asList(SearchRange.values());
            entrySetCache = new LinkedHashSet<Map.Entry<SearchRange, Collection>>(cache.size());

            for (SearchRange key : enumValues)
                entrySetCache.add(new LazyEntry(this, key));
        }
        return Collections.unmodifiableSet(entrySetCache);
    }

}
