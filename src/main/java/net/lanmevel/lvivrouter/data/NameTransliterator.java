/*
 * Transformer that transliterates each String input with the Transliterator it was given and
 * returns the result as a plain String through toString. Input that is not a String fails the
 * cast.
 */
package net.lanmevel.lvivrouter.data;

import net.lanmevel.function.Transformer;
import net.lanmevel.lvivrouter.translit.Transliterator;

/**
 * Unlike AddressNormalizer, this transliterates every input, including input that starts with a
 * digit.
 */
final class NameTransliterator implements Transformer {

    final Transliterator converter;

    @Override
    public final Object apply(Object input) {
        String str = (String) input;
        return converter.transliterate(str).toString();
    }

    NameTransliterator(Transliterator converter) {
        this.converter = converter;
    }
}
