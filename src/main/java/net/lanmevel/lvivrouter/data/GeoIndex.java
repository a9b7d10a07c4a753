/*
 * Buckets located elements by exact latitude and longitude in a two-level sorted map, then answers
 * box queries by taking sorted sub-ranges on both levels. The iterable constructor is the only
 * place elements are added, so an index made with the no-argument constructor stays empty and
 * every query on it finds nothing. Elements sharing one point stay together in one list, in
 * iteration order.
 */
package net.lanmevel.lvivrouter.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import net.lanmevel.function.Predicate;
import net.lanmevel.lvivrouter.geo.GeoPoint;
import net.lanmevel.lvivrouter.geo.Located;

final class GeoIndex
{
    // latitude -> (longitude -> list of elements at that point)
    private final TreeMap index;

    GeoIndex()
    {
        index = new TreeMap();
    }

    GeoIndex(Iterable elements)
    {
        index = new TreeMap();

        GeoPoint point;

        for(Located el : (Iterable<Located>)elements) {
            point = el.getPoint();

            int lat = point.getLatitude();
            int lon = point.getLongitude();

            TreeMap lons = (TreeMap)index.get(lat);
            if(lons == null) {
                lons = new TreeMap();
                index.put(lat, lons);
            }

            List list = (List)lons.get(lon);
            if(list == null) {
                list = new ArrayList();
                lons.put(lon, list);
            }

            list.add(el);
        }
    }

    final void collectWithin(GeoPoint point, SearchRange range, 
            Predicate filter, List list) 
    {
        int lat = point.getLatitude();
        int lon = point.getLongitude();

        // subMap leaves out its upper key, hence the +1: with lat 100 and width 2, keys 98 to 102
        // are kept. Width bounds latitude and height bounds longitude.
        SortedMap lats = index.subMap(
                lat - range.getWidth(), lat + range.getWidth() + 1
        );
        SortedMap lons;

        List el;

        for(Integer elLat : (Set<Integer>)lats.keySet()) {
            lons = ((TreeMap)lats.get(elLat)).subMap(
                    lon - range.getHeight(), lon + range.getHeight() + 1
            );

            Iterator li = lons.values().iterator();

            while(li.hasNext()) {
                el = (List)li.next();

                Iterator ei = el.iterator();

                while(ei.hasNext()) {
                    Located e = (Located)ei.next();
                    boolean allows = filter.test(e);

                    // The filter runs on every element in the box even when list is null, in which
                    // case nothing is collected.
                    if(list != null && allows) {
                        list.add(e);
                    }
                }
            }
        }
    }
}
