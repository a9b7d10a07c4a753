/*
 * Maps an item to its adapter display text as a String, so findItem can binary-search items by
 * text.
 */
package net.lanmevel.components;

import net.lanmevel.function.Transformer;

final class ItemToStringMapper implements Transformer {
    final WordPrefixArrayAdapter adapter;

    ItemToStringMapper(WordPrefixArrayAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object apply(Object item) {
        return adapter.getItemText(item).toString();
    }
}
