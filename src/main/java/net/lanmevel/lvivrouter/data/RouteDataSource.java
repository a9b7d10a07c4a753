/*
 * Declares the lookups a routing data provider offers, keyed by language, point and range, street,
 * route or groups of routes. Every result is a raw collection or map whose element types the
 * signatures leave unstated.
 */
package net.lanmevel.lvivrouter.data;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.lanmevel.lvivrouter.geo.GeoPoint;
import net.lanmevel.lvivrouter.translit.Language;
import net.lanmevel.lvivrouter.translit.Transliterator;

public interface RouteDataSource
{
    public Collection routeLines(Language language);

    public Map stopsNear(GeoPoint point, SearchRange range);

    public Map transferStops(Collection transfers);

    public Map stationLabels(Collection stops, Transliterator transliterator);

    public Map stopsOnStreet(Street street);

    public List waypointsOf(Route route);

    public List stopsAlong(Route route);

    public Collection transfersBetween(Collection firstRoutes, Collection secondRoutes);
}
