/*
 * Writes both ends of a route into an intent as extras, for the receiving screen to read back
 * under the same keys.
 */
package net.lanmevel.lvivrouter.activity;

import android.content.Intent;

final class RouteIntentWriter {
    /**
     * Place types are stored as enum ordinals, so reordering PlaceType changes what a reader
     * decodes. queryA and its location must be non-null because they are read unconditionally.
     */
    static final void putRouteExtras(Intent intent, SearchQuery queryA, SearchQuery queryB) {
        intent.putExtra("net.lanmevel.lvivrouter.intent.extra.streetTextA", queryA.query);
        intent.putExtra("net.lanmevel.lvivrouter.intent.extra.houseTextA", queryA.houseText);
        intent.putExtra("net.lanmevel.lvivrouter.intent.extra.streetA", queryA.street);
        intent.putExtra("net.lanmevel.lvivrouter.intent.extra.houseA", queryA.house);
        intent.putParcelableArrayListExtra("net.lanmevel.lvivrouter.intent.extra.allA", queryA.location.points);
        intent.putExtra("net.lanmevel.lvivrouter.intent.extra.typeA", queryA.location.type.ordinal());

        // An identity check against the EMPTY sentinel: for it, only typeB is written, as NONE's
        // ordinal, and the other B extras stay absent.
        if (queryB == SearchQuery.EMPTY) {
            intent.putExtra("net.lanmevel.lvivrouter.intent.extra.typeB", PlaceType.NONE.ordinal());
        } else {
            intent.putExtra("net.lanmevel.lvivrouter.intent.extra.streetTextB", queryB.query);
            intent.putExtra("net.lanmevel.lvivrouter.intent.extra.houseTextB", queryB.houseText);
            intent.putExtra("net.lanmevel.lvivrouter.intent.extra.streetB", queryB.street);
            intent.putExtra("net.lanmevel.lvivrouter.intent.extra.houseB", queryB.house);
            intent.putParcelableArrayListExtra("net.lanmevel.lvivrouter.intent.extra.allB", queryB.location.points);
            intent.putExtra("net.lanmevel.lvivrouter.intent.extra.typeB", queryB.location.type.ordinal());
        }
    }
}
