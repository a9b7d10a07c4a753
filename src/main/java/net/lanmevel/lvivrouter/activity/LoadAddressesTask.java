/*
 * Turns a saved history entry back into two resolved search queries and hands them, with a key, to
 * HistoryActivity.launchRoute. The constructor re-keys the given streets by their own names.
 * doInBackground reads the first entry and, for each end, looks up the stored street name, loads
 * that street's houses, finds the stored house number among them and sorts the houses by number.
 * SearchResolver turns each end into a SearchQuery, and onDeliver unpacks the two-element array in
 * A, B order.
 */
package net.lanmevel.lvivrouter.activity;

import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.lanmevel.function.CollectionUtils;
import net.lanmevel.lvivrouter.data.House;
import net.lanmevel.lvivrouter.data.SqliteRepository;
import net.lanmevel.lvivrouter.data.Street;
import net.lanmevel.lvivrouter.data.StreetRepository;
import net.lanmevel.lvivrouter.sql.DatabaseProvider;
import net.lanmevel.lvivrouter.c.HistoryEntry;

final class LoadAddressesTask extends RouteTask {
    private final String key;
    /**
     * Keyed by each street's getName(); if two streets share a name, the one met later in
     * iteration wins.
     */
    private final Map streetsByName;

    @Override
    protected void onDeliver(BaseActivity activity, Object result) {
        HistoryActivity historyActivity = (HistoryActivity) activity;
        SearchQuery[] queries = (SearchQuery[]) result;
        historyActivity.launchRoute(key, queries[0], queries[1]);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The typed copy throws ArrayStoreException if any parameter is not a HistoryEntry; with
        // no parameters, entries[0] throws.
        HistoryEntry[] entries = Arrays.copyOf(params, params.length, HistoryEntry[].class);
        SQLiteDatabase database = dbProvider.getDatabase();
        StreetRepository repository = new SqliteRepository(database);
        HistoryEntry entry = entries[0];
        String streetNameA = entry.streetA;
        String streetNameB = entry.streetB;
        String houseA = entry.houseA;
        String houseB = entry.houseB;
        Set housesA = null;
        Street streetObjA = null;
        // A null street name leaves that end's street and house set null, and so also its house
        // and sorted list below.
        if (streetNameA != null) {
            streetObjA = (Street) streetsByName.get(streetNameA);
            housesA = repository.housesOnStreet(streetObjA);
        }
        Set housesB = null;
        Street streetObjB = null;
        if (streetNameB != null) {
            streetObjB = (Street) streetsByName.get(streetNameB);
            housesB = repository.housesOnStreet(streetObjB);
        }
        House houseObjA = null;
        if (housesA != null && houseA != null) {
            // Matches the stored house text against each house's number through House.numberKey.
            houseObjA = (House) CollectionUtils.findByKey(housesA, houseA, House.numberKey);
        }
        House houseObjB = null;
        if (housesB != null && houseB != null) {
            houseObjB = (House) CollectionUtils.findByKey(housesB, houseB, House.numberKey);
        }
        // The sorted copy leaves the repository's set untouched and gives the resolver the houses
        // in number order.
        List pointsA = housesA == null
                ? null
                : CollectionUtils.sortedCopy(housesA, House.numberComparator);
        List pointsB = housesB == null
                ? null
                : CollectionUtils.sortedCopy(housesB, House.numberComparator);
        SearchResolver resolver = new SearchResolver();
        // The two calls use the same resolver, so the result array is always A then B, matching
        // onDeliver's indexes.
        SearchQuery queryA = resolver.resolve(streetNameA, streetObjA, houseA, houseObjA, pointsA);
        SearchQuery queryB = resolver.resolve(streetNameB, streetObjB, houseB, houseObjB, pointsB);
        return new SearchQuery[]{queryA, queryB};
    }

    LoadAddressesTask(HistoryActivity activity, DatabaseProvider dbProvider, Map streets, String key) {
        super(activity, dbProvider);

        this.key = key;
        streetsByName = new HashMap();

        for (Iterator i = streets.values().iterator(); i.hasNext(); ) {
            Street street = (Street) i.next();
            streetsByName.put(street.getName(), street);
        }
    }
}
