/*
 * Maps a StreetEntry to its street; RouteLine applies it to turn its entries into a street list.
 */
package net.lanmevel.lvivrouter.data;

import net.lanmevel.function.Transformer;

final class StreetSelector implements Transformer {
    @Override
    public final Object apply(Object entry) {
        return ((StreetEntry) entry).street;
    }
}
