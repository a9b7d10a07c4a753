/*
 * Builds the street table that the history screen uses to turn saved names back into streets, and
 * passes it to HistoryActivity.setStreetNames. doInBackground loads all streets in the default
 * language and asks the repository to resolve each one into the source language given to the
 * constructor.
 */
package net.lanmevel.lvivrouter.activity;

import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.lanmevel.lvivrouter.data.SqliteRepository;
import net.lanmevel.lvivrouter.data.Street;
import net.lanmevel.lvivrouter.data.StreetRepository;
import net.lanmevel.lvivrouter.sql.DatabaseProvider;
import net.lanmevel.lvivrouter.translit.Language;

final class LoadStreetsTask extends RouteTask {
    /**
     * The language each default-language street is resolved into before it is stored.
     */
    final Language source;

    @Override
    protected void onDeliver(BaseActivity activity, Object result) {
        ((HistoryActivity) activity).setStreetNames((Map<String, Street>) result);
    }

    @Override
    protected Object doInBackground(Object... params) {
        SQLiteDatabase database = dbProvider.getDatabase();
        StreetRepository repository = new SqliteRepository(database);
        Collection streets = repository.streetsIn(Language.defaultLanguage());
        Map byName = new HashMap();
        // keyed by the default-language name, valued by the street in the source language
        for (Iterator i = streets.iterator(); i.hasNext(); ) {
            Street street = (Street) i.next();
            Street resolved = repository.resolveStreet(street, source);
            // If two default-language streets share a name, the later one overwrites the earlier
            // entry.
            byName.put(street.getName(), resolved);
        }
        return byName;
    }

    LoadStreetsTask(HistoryActivity activity, DatabaseProvider dbProvider, Language source) {
        super(activity, dbProvider);

        this.source = source;
    }
}
