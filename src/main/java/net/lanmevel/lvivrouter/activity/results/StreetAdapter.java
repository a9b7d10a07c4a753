/*
 * Street list adapter built on WordPrefixArrayAdapter, filling in its hooks. A street's text is
 * its name, input is lower-cased in the language's locale and trimmed, and a query needs two or
 * more characters. The word predicate is a StopWordFilter over the strSearchExcludedWords array.
 * The copy constructor shares the locale and the filter of the adapter it copies instead of
 * reading resources again.
 */
package net.lanmevel.lvivrouter.activity.results;

import android.content.Context;

import java.util.Collection;
import java.util.Locale;

import net.lanmevel.components.WordPrefixArrayAdapter;
import net.lanmevel.function.Predicate;
import net.lanmevel.lvivrouter.data.Street;
import net.lanmevel.lvivrouter.translit.Language;

import ua.lviv.router.R;

@SuppressWarnings({
        "WeakerAccess",
        "UnusedReturnValue",
})
public final class StreetAdapter extends WordPrefixArrayAdapter {

    // Kept so that normalize uses the same locale the collator was built with.
    private final Locale locale;
    private final Predicate stopWords;

    @Override
    protected final CharSequence getItemText( final Object item ) {
        return ((Street) item).getName();
    }

    // For example, "  Stryiska " normalizes to "stryiska".
    @Override
    protected final String normalize( final CharSequence input ) {
        // Case folding uses the language's locale rather than the device default; trimming then
        // drops surrounding whitespace.
        return input.toString().toLowerCase(locale).trim();
    }

    @Override
    protected final boolean isQueryable( final String query ) {
        // Queries shorter than two characters, for example a single letter, are not queryable.
        return query.length() >= 2;
    }

    @Override
    protected final Predicate getWordPredicate( ) {
        return stopWords;
    }

    public StreetAdapter( final Context context, final Collection items, final Language language ) {

        // Street names compare with a collator built for the chosen language's locale.
        super(context, Street.class, items, Street.collator(language.getLocale()));
        locale = language.getLocale();
        // Read once for each adapter built from a Context.
        var stops = context.getResources().getStringArray(R.array.strSearchExcludedWords);
        stopWords = new StopWordFilter(stops);
    }

    // The copy shares the same locale and the same StopWordFilter instance with other.
    public StreetAdapter( final StreetAdapter other ) {

        super(other);
        locale = other.locale;
        stopWords = other.stopWords;
    }
}
