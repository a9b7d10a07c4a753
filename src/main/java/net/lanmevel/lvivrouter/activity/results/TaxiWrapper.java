/*
 * Wraps each Taxi in a ValueHolder so the result can be read through the ValueSource interface.
 */
package net.lanmevel.lvivrouter.activity.results;

import net.lanmevel.function.Transformer;
import net.lanmevel.lvivrouter.data.Taxi;

final class TaxiWrapper implements Transformer {

    @Override
    public final Object apply(final Object value) {
        var taxi = (Taxi) value;
        return new ValueHolder(taxi);
    }
}
