/*
 * Maps a Street to its name; input that is not a Street fails with a ClassCastException.
 */
package net.lanmevel.lvivrouter.data;

import net.lanmevel.function.Transformer;

final class StreetNameFunction implements Transformer {

    @Override
    public final Object apply(Object p) {
        return ((Street) p).getName();
    }
}
