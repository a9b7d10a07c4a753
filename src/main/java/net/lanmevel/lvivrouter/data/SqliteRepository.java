/*
 * Serves streets and houses from an SQLite database. Street indexes are built per language and
 * kept in a static map shared by every instance. Each index is held by a SoftReference, so the
 * garbage collector may drop it and the next request rebuilds it with a query. The cache is
 * touched only under lock, which streetsIn, resolveStreet and clearCache hold; house lookups run a
 * fresh query on every call.
 */
package net.lanmevel.lvivrouter.data;

import android.database.sqlite.SQLiteDatabase;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.lanmevel.collect.CanonicalSet;
import net.lanmevel.collect.MapBackedSet;
import net.lanmevel.lvivrouter.sql.QueryExecutor;
import net.lanmevel.lvivrouter.translit.Language;

public final class SqliteRepository implements StreetRepository {
    private static final Map cache;

    private static final Object lock;

    static {
        cache = new HashMap();
        lock = new Object();
    }

    private final SQLiteDatabase database;

    public SqliteRepository(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public final Set streetsIn(Language language) {
        synchronized (lock) {
            // The caller gets a read-only view of the cached index itself, not a copy.
            return Collections.unmodifiableSet(this.loadIndex(language));
        }
    }

    @Override
    public final Set housesOnStreet(Street street) {
        HashSet result = new HashSet();

        QueryExecutor.query(database, AddressQuerySpecs.housesTableSpec, QueryExecutor.intArgs(street.id),
                new HouseRowHandler(result, street));
        return result;
    }

    @Override
    public final Street resolveStreet(Street street, Language language) {
        synchronized (lock) {
            // Street equality is by id alone, so the argument may be a street object taken from
            // another language's index.
            CanonicalSet index = this.loadIndex(language);
            return (Street) index.lookup(street);
        }
    }

    private CanonicalSet loadIndex(Language language) {
        SoftReference ref = (SoftReference) cache.get(language);
        // A missing entry and a cleared reference are handled alike: either way the index is
        // queried afresh and a new soft reference replaces the old one.
        CanonicalSet index = ref == null ? null : (CanonicalSet) ref.get();
        if (index == null) {
            index = new MapBackedSet();
            QueryExecutor.query(database, AddressQuerySpecs.streetLocalizedSpec, QueryExecutor.intArgs(language.ordinal()),
                    new StreetRowReader(index));
            cache.put(language, new SoftReference(index));
        }

        return index;
    }

    public static void clearCache() {
        synchronized (lock) {
            cache.clear();
        }
    }

}
