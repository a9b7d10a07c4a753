/*
 * Turns the search form's street, house text and chosen house into a SearchQuery with a location
 * to show. A chosen house takes priority. Otherwise the house text is matched to the nearest house
 * number of the same parity. Otherwise the street is shown, with extra points picked from its
 * houses according to how far apart the first and last house are. With no street, the shared empty
 * query is returned.
 */
package net.lanmevel.lvivrouter.activity;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import net.lanmevel.function.Strings;
import net.lanmevel.lvivrouter.data.House;
import net.lanmevel.lvivrouter.data.Street;
import net.lanmevel.lvivrouter.geo.GeoPoint;
import net.lanmevel.lvivrouter.geo.GeoUtils;
import net.lanmevel.lvivrouter.geo.Located;

final class SearchResolver {

    /**
     * The first and last entries of houses are treated as the two ends of the found range.
     * houseText must be non-null when street is set and house is null, because findNearestHouse
     * reads its length.
     */
    public final SearchQuery resolve(CharSequence query, Street street, CharSequence houseText, House house, List<House> houses) {
        SearchLocation location = null;
        if (street == null) {
            location = new SearchLocation(PlaceType.NONE);
        } else if (house != null) {
            location = new SearchLocation(PlaceType.HOUSE, house);
        } else {
            final House estimatedHouse = findNearestHouse(houseText, houses);
            if (estimatedHouse != null) {
                location = new SearchLocation(PlaceType.ESTIMATED_HOUSE, estimatedHouse);
            } else if (houses.isEmpty()) {
                location = new SearchLocation(PlaceType.STREET, street);
            } else {
                final int count = houses.size();
                // first and last found house
                Located min = null;
                Located max = null;
                if (count == 0) {
                    min = street;
                    max = street;
                } else if (count == 1) {
                    min = houses.get(0);
                    max = street;
                } else {
                    min = houses.get(0);
                    max = houses.get(count - 1);
                }
                // compute distance
                final int bbWidth = GeoUtils.distance(min, max);
                final ArrayList<Located> foundLocations = new ArrayList<Located>();
                // The thresholds read the distance as meters. For example, 250 gives the street
                // only, 700 gives the street and first house, 1500 adds the last house, and 2500
                // goes to the analysis below.
                if (bbWidth < 300) { // <300m, show street only
                    foundLocations.add(street);
                } else if (bbWidth >= 300 && bbWidth < 1000) { // 300...1000, show street and first house
                    foundLocations.add(street);
                    foundLocations.add(min);
                } else if (bbWidth >= 1000 && bbWidth < 2000) { // 1000...2000, show street, first and last house
                    foundLocations.add(street);
                    foundLocations.add(min);
                    foundLocations.add(max);
                } else { // >2000, analyze street
                    foundLocations.add(street);
                    foundLocations.add(min);
                    final int maxToStreetDist = GeoUtils.distance(max, street);
                    if (maxToStreetDist >= 300) { // last found house is at least 300 meters from street
                        if (maxToStreetDist >= 300 && maxToStreetDist < 1000) { // 300...1000, then last house can be added
                            foundLocations.add(max);
                        } else {
                            final int minToStreetDist = GeoUtils.distance(min, street);
                            // maxToMinDist holds the distance from the street to max, starting
                            // with the last house.
                            int maxToMinDist = GeoUtils.distance(street, max);
                            int i = count - 1;
                            // walk back from the end while the house is at least 1 km from the street
                            while (maxToMinDist >= 1000 && i > 10) {
                                // do not go below index 10
                                max = houses.get(--i);
                                maxToMinDist = GeoUtils.distance(street, max);
                                // stop once this house is close enough to the first one
                                if (GeoUtils.distance(min, max) < minToStreetDist + 300) {
                                    break;
                                }
                            }
                            // add it only if it is 300..1000 from the street
                            if (maxToMinDist >= 300 && maxToMinDist < 1000) {
                                foundLocations.add(max);
                            }
                        }
                    }
                }
                location = new SearchLocation(PlaceType.STREET, foundLocations);
            }
        }
        // no location found
        final PlaceType placeType = location.type;
        // NONE has no point. Otherwise the first point is used: the street for STREET, because the
        // street is always added first, or the house itself.
        final GeoPoint point = placeType == PlaceType.NONE ? null : (GeoPoint) location.points.get(0);
        if (point == null) {
            return SearchQuery.EMPTY;
        }
        // For ESTIMATED_HOUSE, the estimated house takes the place of the null house argument.
        final House estimatedHouse = placeType == PlaceType.ESTIMATED_HOUSE ? location.house : house;
        return new SearchQuery(Strings.toStringOrNull(query), street, Strings.toStringOrNull(houseText), estimatedHouse, location);
    }

    /**
     * Returns null for an empty hint, an empty list, or a hint that is not a positive integer.
     * Only houses whose number has the same parity as the hint are considered; if two houses share
     * a number, the later one wins.
     */
    private static House findNearestHouse(CharSequence hint, List<House> houses) {
        if (hint.length() <= 0 || houses.isEmpty()) {
            return null;
        }
        int houseNumber = 0;
        try {
            // A hint such as "12a" fails to parse and leaves houseNumber at 0, which returns null.
            houseNumber = Integer.parseInt(hint.toString());
        } catch (final NumberFormatException e) {
        }
        if (houseNumber <= 0) {
            return null;
        }
        final int parity = houseNumber % 2;
        final SortedMap<Integer, House> map = new TreeMap<Integer, House>();
        for (final House house : houses) {
            final int number = house.getNumericValue();
            if (number % 2 == parity) {
                map.put(number, house);
            }
        }
        // tailMap includes its key, so an exact match is found as upper.
        final SortedMap<Integer, House> tail = map.tailMap(houseNumber);
        final SortedMap<Integer, House> head = map.headMap(houseNumber);
        final Integer upper = tail.isEmpty() ? null : tail.firstKey();
        final Integer lower = head.isEmpty() ? null : head.lastKey();
        if (upper != null && lower != null) {
            // Ties go to the lower number. With hint 7 and houses 5 and 9, both gaps are 2, so 5
            // is returned. With hint 10 and houses 6 and 12, 12 is returned.
            return (upper - houseNumber) < (houseNumber - lower) ? map.get(upper) : map.get(lower);
        }
        if (upper != null) {
            return map.get(upper);
        }
        if (lower != null) {
            return map.get(lower);
        }
        return null;
    }
}
