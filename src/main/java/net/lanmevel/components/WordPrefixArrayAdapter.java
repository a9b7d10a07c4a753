package net.lanmevel.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;
import java.util.regex.Pattern;

import net.lanmevel.function.CollectionUtils;
import net.lanmevel.function.Predicate;

import ua.lviv.router.R;

/**
 * Adapter used to display filterable and searchable list of words.
 * Filter supports the following features:
 * <ul>
 *  <li>Prefix matching</li>
 *  <li>Multi-word search</li>
 * </ul>
 *
 */
@SuppressLint("DefaultLocale")
public class WordPrefixArrayAdapter extends BaseAdapter implements Filterable {
    static final Pattern SPACE_PATTERN = Pattern.compile(" ");
    /**
     * Matches at least two words separated by spaces, such as "ab cd". Such queries use the word
     * index instead of the single-word index.
     */
    static final Pattern MULTI_WORD_PATTERN = Pattern.compile("\\S+( )+\\S+.*");

    protected final Class itemClass;
    /**
     * Shared with copies made by the copy constructor, so the shared items are sorted and indexed
     * once, under one monitor.
     */
    protected final Object lock;
    protected final WordPrefixFilter filter;

    /**
     * Sorted in place by sortComparator on first use and shared with copies.
     */
    protected final Object[] items;

    protected final Comparator comparator;
    protected final Comparator sortComparator;

    private final int layoutResId;
    private final int textViewId;
    private final LayoutInflater inflater;

    private boolean sorted;

    /**
     * Both stay empty until a filter result is published, so an unfiltered adapter shows no rows.
     */
    protected int visibleCount = 0;
    protected Object[] visibleItems;

    /**
     * Prepares adapter for work.
     * @param context adapter context
     * @param itemClass class of filterable items
     * @param items collection of filterable items
     * @param comparator optional string comparator
     */
    public WordPrefixArrayAdapter(Context context, Class itemClass, Collection items,
                                  Comparator comparator) {
        this(context, R.layout.auto_item, itemClass, items, comparator);
    }

    private WordPrefixArrayAdapter(
            Context context, int textViewResourceId, Class itemClass, Collection items,
            Comparator comparator) {
        super();
        this.itemClass = itemClass;
        this.items = CollectionUtils.toTypedArray(items, itemClass);
        this.comparator = comparator;
        sortComparator = new ItemTextComparator(this, comparator);
        layoutResId = R.layout.auto_item;
        // 0 means the inflated row itself must be the TextView.
        textViewId = 0;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        filter = new WordPrefixFilter(this);
        lock = new Object();
    }

    /**
     * Prepares shared adapter for work.
     * @param source source adapter
     */
    public WordPrefixArrayAdapter(WordPrefixArrayAdapter source) {
        itemClass = source.itemClass;
        items = source.items;
        lock = source.lock;
        comparator = source.comparator;
        sortComparator = source.sortComparator;
        layoutResId = source.layoutResId;
        textViewId = source.textViewId;
        inflater = source.inflater;
        filter = new SharedIndexFilter(this, source.filter);
    }

    /**
     * Looks for matching item in this adapter by its string representation.
     * @param identifier string representation
     * @return found object
     */
    @SuppressWarnings("unchecked")
    public final Object findItem(String identifier) {
        int i;
        Object[] source;
        if (visibleItems == null) {
            ensureSorted();
            source = items;
            i = items.length;
        } else {
            source = visibleItems;
            // The visible array can be longer than the result, so only the first visibleCount
            // entries are searched.
            i = visibleCount;
        }

        i = CollectionUtils.binarySearch(
                source, i, identifier, new ItemToStringMapper(this), comparator);
        return i < 0 ? null : source[i];
    }

    /**
     * Returns the test each word of a several-word text must pass
     * to be indexed by its prefix.
     */
    protected Predicate getWordPredicate() {
        return CollectionUtils.alwaysTrue;
    }

    /**
     * Returns set of characters which should be ignored
     * while searching for prefixes.
     */
    protected static Set getIgnoredChars() {
        return Collections.emptySet();
    }

    @Override
    public int getCount() {
        return visibleCount;
    }

    @Override
    public Object getItem(int position) {
        return visibleItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return inflateItemView(position, convertView, parent, layoutResId);
    }

    /**
     * A recycled convertView is rebound as is; a layout whose text view isn't a TextView fails
     * with IllegalStateException.
     */
    private View inflateItemView(int position, View convertView, ViewGroup parent, int resource) {
        View view;
        TextView text;

        if (convertView == null) {
            view = inflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }

        try {
            if (textViewId == 0) {
                text = (TextView) view;
            } else {
                text = (TextView) view.findViewById(textViewId);
            }
        } catch (ClassCastException e) {
            throw new IllegalStateException("Reference to TextView is required", e);
        }

        final Object item = getItem(position);
        text.setText(getItemText(item));

        return view;
    }

    /**
     * Returns CharSequence which will be bound to item.
     * By default item text equals to object string representation,
     * but this behavior can be changed.
     * @param item source for binding
     */
    protected CharSequence getItemText(Object item) {
        // A null item shows as empty text.
        return item == null ? "" : item.toString();
    }

    /**
     * Normalizes text to allow strict searches of string forms.
     * Applies lowercasing and trimming, as these operations are invariant
     * for prefix search.
     * @param text original text
     * @return normalized text
     */
    protected String normalize(CharSequence text) {
        // toLowerCase() without a locale uses the device default, which is why the lint warning is
        // suppressed.
        return text.toString().toLowerCase().trim();
    }

    /**
     * Predicate called before making search lookup with prefix given.
     * Can be used for error handling in case of invalid or unacceptable
     * input received.
     * @param query prefix for lookup
     * @return true if lookup can be continued, false will stop it
     */
    protected boolean isQueryable(String query) {
        // A query that is empty after trimming, such as spaces only, stops the lookup and gives an
        // empty result.
        return query.length() > 0;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Sorts the shared array in place at most once; the sorted flag is read and set only under the
     * lock.
     */
    final void ensureSorted() {
        synchronized(lock) {
            if (!sorted) {
                Arrays.sort(items, sortComparator);
                sorted = true;
            }
        }
    }

}
