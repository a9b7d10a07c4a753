/*
 * Transformer for lists of Language values: each element becomes the string its getName returns,
 * with no other processing.
 */
package net.lanmevel.lvivrouter.activity;

import net.lanmevel.function.Transformer;
import net.lanmevel.lvivrouter.translit.Language;

/**
 * Maps a Language to its getName() value. Any other input throws ClassCastException.
 */
final class LanguageNameMapper implements Transformer {
    @Override
    public Object apply(Object input) {
        return ((Language) input).getName();
    }
}
