/*
 * Returns the part of a string before its first comma, or the whole string when there is no comma,
 * and passes null through unchanged.
 */
package net.lanmevel.lvivrouter.activity.results;

import net.lanmevel.function.Transformer;

final class BeforeCommaTransformer implements Transformer {

    @Override
    public final Object apply(final Object input) {
        var string = (String) input;
        if (string == null) {
            return null;
        }
        int comma = string.indexOf(',');
        // For "a,b" comma is 1, giving "a"; a leading comma gives an empty string.
        return comma >= 0 ? string.substring(0, comma) : string;
    }
}
