/*
 * Holds the result of resolving a search: the typed query and house text, the chosen street and
 * house, and the location to show.
 */
package net.lanmevel.lvivrouter.activity;

import net.lanmevel.lvivrouter.data.House;
import net.lanmevel.lvivrouter.data.Street;

final class SearchQuery {

    /**
     * Shared result used when nothing resolves. Every field is null except the location, which is
     * a NONE location.
     */
    static final SearchQuery EMPTY = new SearchQuery(null, null, null, null, new SearchLocation(PlaceType.NONE));

    final String query;
    final Street street;
    final String houseText;
    final House house;
    final SearchLocation location;

    SearchQuery(String query,
                Street street, String houseText, House house, SearchLocation location) {
        this.street = street;
        this.house = house;
        this.location = location;
        this.query = query;
        this.houseText = houseText;
    }

}
