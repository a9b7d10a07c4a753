/*
 * Filters a WordPrefixArrayAdapter's items by text prefix using two sorted maps that are built
 * once. prefixIndex maps each word of a multi-word text, or the whole text of a single word, to
 * its items. wordIndex maps each suffix of a multi-word text that begins at a word start, except
 * the last word, to its items. performFiltering builds the index under the adapter's lock and
 * collects the items of every key that starts with the normalised query. publishResults stores
 * those items in the adapter's visibleItems and visibleCount and notifies observers.
 */
package net.lanmevel.components;

import android.widget.Filter;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import net.lanmevel.function.CollectionUtils;
import net.lanmevel.function.Predicate;

/**
 * Defines filter behaviour for ArrayAdapter objects.
 * Provides API for index creation and handling prefix/multi-word search.
 *
 */
public class WordPrefixFilter extends Filter {

    protected final WordPrefixArrayAdapter adapter;
    /**
     * Set only after both maps are assigned; checked without the lock first, then again inside it.
     */
    final AtomicBoolean indexed;

    /**
     * Keys are normalised strings; values are sorted sets of items.
     */
    SortedMap prefixIndex, wordIndex;

    protected WordPrefixFilter(WordPrefixArrayAdapter adapter) {
        this.adapter = adapter;
        indexed = new AtomicBoolean();
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return adapter.getItemText(resultValue);
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Null values come from an empty constraint and mean show every item.
        Set filteredItems = (Set)results.values;
        if (filteredItems == null) {
            adapter.visibleItems = adapter.items;
            adapter.visibleCount = adapter.items.length;
        } else {
            adapter.visibleCount = results.count;
            // When visibleItems is the shared items array, a fresh array is made so toArray cannot
            // overwrite the items themselves.
            if (adapter.visibleItems == adapter.items) {
                adapter.visibleItems = CollectionUtils.toTypedArray(filteredItems, adapter.itemClass);
            } else {
                if (adapter.visibleItems == null) {
                    // A null array is replaced by an empty array of the item type, so toArray
                    // returns elements of that type; an old array that is large enough is reused.
                    adapter.visibleItems = CollectionUtils.emptyArrayLike(adapter.items);
                }
                adapter.visibleItems = filteredItems.toArray(adapter.visibleItems);
            }
        }
        // With no matches, observers are told the data is invalid rather than only changed.
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        buildIndex();

        final FilterResults results = new FilterResults();
        // An empty constraint leaves values null, so publishResults shows every item.
        if (constraint == null || constraint.length() == 0) {
            results.count = adapter.items.length;
            return results;
        }

        final String query = adapter.normalize(constraint);
        // A rejected query yields an empty set with count 0, which hides every item.
        if (!adapter.isQueryable(query)) {
            results.values = Collections.emptySet();
            return results;
        }

        int start = 0;
        int end = query.length();
        // Leading ignored characters are skipped, so the search starts at the first real
        // character.
        Set ignoredChars = WordPrefixArrayAdapter.getIgnoredChars();
        while (ignoredChars.contains(query.charAt(start)) && start < end) {
            ++start;
        }
        if (start < end) {
            final String prefix = query.substring(start);
            SortedMap hits;
            // A query of two or more words goes to wordIndex, and a single word goes to
            // prefixIndex. Example: "main st" finds "main street" through its wordIndex key, and
            // "str" finds it through its prefixIndex key "street".
            if (WordPrefixArrayAdapter.MULTI_WORD_PATTERN.matcher(prefix).matches()) {
                hits = wordIndex.tailMap(prefix);
            } else {
                hits = prefixIndex.tailMap(prefix);
            }
            @SuppressWarnings("unchecked")
            final SortedSet resultSet = new TreeSet(adapter.sortComparator);
            // Keys start at the prefix in ascending order, so every match lies in one run and the
            // first key that does not match ends the loop.
            for (String key: (Set<String>)hits.keySet()) {
                if (!key.startsWith(prefix)) {
                    break;
                }
                resultSet.addAll((Collection)hits.get(key));
            }
            results.values = resultSet;
            results.count = resultSet.size();
        } else {
            results.values = Collections.emptySet();
        }

        return results;
    }

    @SuppressWarnings("unchecked")
    final void buildIndex() {
        if (!indexed.get()) {
            synchronized(adapter.lock) {
                if (!indexed.get()) {
                    adapter.ensureSorted();

                    Set ignored = WordPrefixArrayAdapter.getIgnoredChars();
                    Predicate wordPredicate = adapter.getWordPredicate();

                    TreeMap index = new TreeMap();
                    TreeMap subIndex = new TreeMap();
                    // Holds the positions of the spaces in the current text; it doubles when full,
                    // so any number of spaces fits.
                    int[] spaces = new int[10];

                    // building index
                    for (int i = 0, j = adapter.items.length; i < j; i++) {
                        Object item = adapter.items[i];
                        // The same normalize is applied to the queries, so keys and queries
                        // compare alike.
                        String currentString = adapter.normalize(adapter.getItemText(item));

                        // sub-index string by spaces
                        int l = currentString.length();
                        int spaceCount = 0;
                        for (int k = 0; k < l; k++) {
                            char ch = currentString.charAt(k);

                            if (ch == ' ') {
                                spaces[spaceCount] = k;
                                spaceCount++;

                                // reallocating array
                                if (spaceCount == spaces.length) {
                                    int[] t = new int[spaces.length*2];
                                    System.arraycopy(spaces, 0, t, 0, spaces.length);
                                    spaces = t;
                                }
                            }
                        }

                        if (spaceCount > 0) {
                            int previous = 0;
                            for (int m = 0; m <= spaceCount; m++) {
                                // Example: "north main street" has spaces at 5 and 10. The parts
                                // are "north", "main" and "street", and wordIndex gets "north main
                                // street" and "main street".
                                int current = m == spaceCount ? l : spaces[m];
                                String part = currentString.substring(previous, current);

                                int start = 0;
                                int end = part.length();
                                while (start < end && ignored.contains(part.charAt(start))) ++start;

                                // neither space nor ignored symbols can be the beginning of a word
                                if (start < end) {
                                    // The last word has no following word, so it only enters
                                    // prefixIndex.
                                    if (current < l) {
                                        addToIndex(subIndex, currentString.substring(previous + start), item);
                                    }
                                    String w = part.substring(start);
                                    // The word predicate can keep words out of prefixIndex;
                                    // text with no space at all is added without it.
                                    if (wordPredicate.test(w)) {
                                        addToIndex(index, w, item);
                                    }
                                }
                                // Moves past the space to the start of the next word.
                                previous = current + 1;
                            }
                        } else {
                            // A text without spaces goes in whole, without the word predicate.
                            addToIndex(index, currentString, item);
                        }
                    }

                    // The maps are assigned before indexed is set, so a thread that sees indexed
                    // as true also sees both maps.
                    prefixIndex = index;
                    wordIndex = subIndex;
                    indexed.set(true);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private SortedSet addToIndex(Map index, String constrainedWord, Object value) {
        SortedSet bucket = (SortedSet)index.get(constrainedWord);
        if (bucket == null) {
            bucket = new TreeSet(adapter.sortComparator);
            index.put(constrainedWord, bucket);
        }
        bucket.add(value);
        return bucket;
    }

}
