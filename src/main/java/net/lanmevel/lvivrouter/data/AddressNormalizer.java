/*
 * Converts an address before use: a string that begins with a digit, ignoring leading whitespace,
 * is returned unchanged, and any other string goes through the held Transliterator and is returned
 * as a String.
 */
package net.lanmevel.lvivrouter.data;

import net.lanmevel.function.Transformer;
import net.lanmevel.lvivrouter.translit.Transliterator;

final class AddressNormalizer implements Transformer {

    final Transliterator converter;

    @Override
    public final Object apply(Object input) {
        String str = (String) input;
        boolean startsWithDigit = false;

        // Only the first non-whitespace character decides
        for (int i = 0, l = str.length(); i < l; ++i) {
            char c = str.charAt(i);
            if (!Character.isWhitespace(c)) {
                startsWithDigit = Character.isDigit(c);
                break;
            }
        }

        // An empty or all-whitespace string leaves the flag false, so it is transliterated too;
        // for example, " 12 Main" is kept as it is, while "Main 12" is converted.
        return startsWithDigit ? str : converter.transliterate(str).toString();
    }

    AddressNormalizer(Transliterator converter) {
        this.converter = converter;
    }
}
