/*
 * Map entry for LazyCollectionMap that stores only its SearchRange and asks the owner's
 * collectionFor for the value on every read. The first read for a range therefore runs that
 * range's search, and later reads get the cached collection. setValue always throws, so entries
 * cannot be changed.
 */
package net.lanmevel.lvivrouter.data;

import java.util.Collection;
import java.util.Map;

final class LazyEntry implements Map.Entry<SearchRange, Collection> {

    final LazyCollectionMap owner;

    private final SearchRange key;

    @Override
    public final SearchRange getKey() {
        return key;
    }

    @Override
    public final Collection getValue() {
        return loadValue();
    }

    @Override
    public final Collection setValue(Collection value) {
        throw new UnsupportedOperationException();
    }

    LazyEntry(LazyCollectionMap owner, SearchRange key) {
        super();
        this.owner = owner;
        this.key = key;
    }

    private Collection loadValue() {
        return owner.collectionFor(key);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof Map.Entry<?, ?>) {
            Map.Entry<?, ?> other = (Map.Entry<?, ?>) obj;
            // Comparing entries loads this entry's value, so equals can start a range search.
            // objectsEqual lets a null key or value match only null.
            result = objectsEqual(key, other.getKey()) && objectsEqual(loadValue(), other.getValue());
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Key hash XOR value hash, as the Map.Entry contract requires. Unlike equals, this assumes
        // both the key and the loaded value are non-null.
        return key.hashCode() ^ loadValue().hashCode();
    }

    private static boolean objectsEqual(Object left, Object right) {
        return (left == null) ? right == null : left.equals(right);
    }
}
