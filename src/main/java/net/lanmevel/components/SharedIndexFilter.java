/*
 * Filters an adapter that shares another adapter's items. On its first run it has the source
 * filter build its index and reuses that filter's prefix and word maps instead of indexing the
 * same items again.
 */
package net.lanmevel.components;

import android.widget.Filter;

final class SharedIndexFilter extends WordPrefixFilter {

    private final WordPrefixFilter sourceFilter;

    protected SharedIndexFilter(WordPrefixArrayAdapter adapter, WordPrefixFilter sourceFilter) {
        super(adapter);
        this.sourceFilter = sourceFilter;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        // Once copied, indexed is true, so the buildIndex call in super.performFiltering does
        // nothing.
        if (!this.indexed.get()) {
            sourceFilter.buildIndex();
            prefixIndex = sourceFilter.prefixIndex;
            wordIndex = sourceFilter.wordIndex;
            indexed.set(true);
        }
        return super.performFiltering(constraint);
    }
}
