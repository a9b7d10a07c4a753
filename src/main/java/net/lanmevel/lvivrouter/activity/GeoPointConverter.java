/*
 * Converts each item handed to apply, which must be a GeoPoint or the cast fails, into a new
 * org.mapsforge.a.b built from its latitude, then its longitude.
 */
package net.lanmevel.lvivrouter.activity;

import net.lanmevel.function.Transformer;
import net.lanmevel.lvivrouter.geo.GeoPoint;

final class GeoPointConverter implements Transformer {
    GeoPointConverter() {
    }

    @Override
    public Object apply(final Object item) {
        final GeoPoint point = (GeoPoint) item;
        return new org.mapsforge.a.b(point.getLatitude(), point.getLongitude());
    }
}
