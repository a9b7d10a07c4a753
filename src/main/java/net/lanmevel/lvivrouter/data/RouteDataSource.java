package net.lanmevel.lvivrouter.data;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.lanmevel.lvivrouter.geo.GeoPoint;
import net.lanmevel.lvivrouter.translit.Language;
import net.lanmevel.lvivrouter.translit.Transliterator;

public interface RouteDataSource
{
    public Collection findByFilter(Language filter);

    public Map housesNear(GeoPoint point, SearchRange range);

    public Map indexByKey(Collection elements);

    public Map indexByFunction(Collection elements, Transliterator tr);

    public Map housesOf(Street street);

    public List stopsOf(Route route);

    public List reverseStopsOf(Route route);

    public Collection intersect(Collection streets, Collection houses);
}
