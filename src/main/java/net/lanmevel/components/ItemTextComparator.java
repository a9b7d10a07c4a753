/*
 * Orders adapter items by their getItemText strings, using the given string comparator or natural
 * String order when it is null; the adapter sorts items and builds result sets with it.
 */
package net.lanmevel.components;

import java.util.Comparator;

final class ItemTextComparator implements Comparator {
    final WordPrefixArrayAdapter adapter;
    private final Comparator comparator;

    ItemTextComparator(WordPrefixArrayAdapter adapter, Comparator comparator) {
        this.adapter = adapter;
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        String l = adapter.getItemText(lhs).toString();
        String r = adapter.getItemText(rhs).toString();
        return comparator == null ? l.compareTo(r) : comparator.compare(l, r);
    }
}
