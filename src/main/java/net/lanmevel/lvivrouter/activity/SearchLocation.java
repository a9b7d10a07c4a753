package net.lanmevel.lvivrouter.activity;

import java.util.ArrayList;
import java.util.Collection;

import net.lanmevel.lvivrouter.data.House;
import net.lanmevel.lvivrouter.geo.GeoPoint;
import net.lanmevel.lvivrouter.geo.Located;

/**
 * Pairs a place type with the map points that stand for it; repeated points are kept only once.
 */
final class SearchLocation {

    /**
     * Point used for locations that have no position of their own. SearchResolver reads no point
     * for NONE in any case.
     */
    static final GeoPoint ORIGIN = new GeoPoint(0, 0);

    final PlaceType type;
    final ArrayList points;
    /**
     * Set only for ESTIMATED_HOUSE so the resolver can return the estimated house; otherwise it
     * stays null.
     */
    House house;

    SearchLocation(PlaceType type, Located object) {
        this.type = type;
        this.points = new ArrayList(1);
        this.points.add(object.getPoint());
        if (type == PlaceType.ESTIMATED_HOUSE) {
            this.house = (House) object;
        }
    }

    SearchLocation(PlaceType type, Collection<? extends Located> objects) {
        this.type = type;
        this.points = new ArrayList(objects.size());
        for (final Located object : objects) {
            final GeoPoint objectPoint = object.getPoint();
            // contains relies on GeoPoint.equals and scans the whole list, so n objects cost up to
            // n² comparisons.
            if (!this.points.contains(objectPoint)) {
                this.points.add(objectPoint);
            }
        }
    }

    SearchLocation(PlaceType type) {
        this.type = type;
        this.points = new ArrayList(1);
        this.points.add(ORIGIN);
    }
}
