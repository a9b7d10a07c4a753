/*
 * Filters strings against a word set that the constructor fills once from its varargs list.
 */
package net.lanmevel.lvivrouter.activity.results;

import java.util.HashSet;
import java.util.Set;

import net.lanmevel.function.Predicate;

final class StopWordFilter implements Predicate {

    // Rejects excluded words and words containing a non-breaking space (160)
    @Override
    public final boolean test( final Object o ) {

        var item = (String) o;
        // Matching is exact and case-sensitive. A null item reaches indexOf and throws unless null
        // was among the excluded words.
        return !this.words.contains(item) && item.indexOf(160) == -1;
    }

    public StopWordFilter( final String... excluded ) {

        var length = excluded.length;
        for (int i = 0; i < length; ++i) {
            this.words.add(excluded[i]);
        }
    }

    /**
     * Although declared after the constructor, this field is initialised before the constructor
     * body runs, so the loop can add to it.
     */
    final Set words = new HashSet();
}
