/*
 * Saves one search, an origin and a destination street with their house strings, as a history
 * entry on a background thread. The constructor holds the search values, and the only execute
 * argument is the current language. doInBackground builds a HistoryDao over the first provider's
 * database and takes each street's name. For a non-default language it swaps in the name of the
 * same street resolved to the default language, through a SqliteRepository over the street
 * database.
 */
package net.lanmevel.lvivrouter.activity;

import net.lanmevel.lvivrouter.sql.DatabaseProvider;
import net.lanmevel.lvivrouter.c.HistoryDao;
import net.lanmevel.lvivrouter.c.HistoryEntry;
import net.lanmevel.lvivrouter.data.SqliteRepository;
import net.lanmevel.lvivrouter.data.Street;
import net.lanmevel.lvivrouter.translit.Language;

/**
 * Records a search in history. The background step only writes, so nothing is delivered back to
 * the activity.
 */
final class SaveHistoryTask extends RouteTask {

    /**
     * Opened only when the language is not the default one.
     */
    final DatabaseProvider streetDbProvider;
    final Street fromStreet;
    final String fromHouse;
    final Street toStreet;
    final String toHouse;

    /**
     * dbProvider opens the history database; streetDbProvider opens the street data used to
     * translate street names.
     */
    SaveHistoryTask(ResultActivity activity,
                    DatabaseProvider dbProvider, DatabaseProvider streetDbProvider,
                    Street fromStreet, String fromHouse,
                    Street toStreet, String toHouse) {
        super(activity, dbProvider);
        this.streetDbProvider = streetDbProvider;
        this.fromStreet = fromStreet;
        this.fromHouse = fromHouse;
        this.toStreet = toStreet;
        this.toHouse = toHouse;
    }

    @Override
    protected Object doInBackground(Object... args) {
        Language language = (Language) args[0];
        HistoryDao historyDao = new HistoryDao(dbProvider.getDatabase());
        // House strings are saved exactly as passed, null included.
        String fromStreetLabel = fromStreet == null ? null : fromStreet.getName();
        String toStreetLabel = toStreet == null ? null : toStreet.getName();
        // History keeps street names in the default language, so names in other languages are
        // resolved back before saving. A null street stays a null label.
        if (language != Language.defaultLanguage()) {
            // One repository serves both streets.
            SqliteRepository repository = new SqliteRepository(streetDbProvider.getDatabase());
            if (fromStreet != null) {
                fromStreetLabel = repository.resolveStreet(fromStreet, Language.defaultLanguage()).getName();
            }
            if (toStreet != null) {
                toStreetLabel = repository.resolveStreet(toStreet, Language.defaultLanguage()).getName();
            }
        }
        // Saved only after both labels are final, so the entry holds either both resolved names
        // or, for a default-language search, the names as given.
        historyDao.save(new HistoryEntry(fromStreetLabel, fromHouse, toStreetLabel, toHouse));
        return null;
    }

    @Override
    protected void onDeliver(BaseActivity activity, Object result) {
        // nothing here
    }
}
