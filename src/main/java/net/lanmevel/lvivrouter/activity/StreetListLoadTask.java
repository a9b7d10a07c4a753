/*
 * Opens the street database in the background with itself as the SchemaCallback, then lists the
 * streets for the requested language and gives them to SearchActivity.setupAdapters. While the
 * database opens, onCreate calls streetsIn for the same language when it gets the street-name
 * table. onUpgrade clears both repository caches and records the new version. onDeliver shows the
 * database-updated toast only if such a version was recorded.
 */
package net.lanmevel.lvivrouter.activity;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;

import net.lanmevel.lvivrouter.sql.DatabaseProvider;
import net.lanmevel.lvivrouter.sql.SchemaCallback;
import net.lanmevel.lvivrouter.sql.Table;
import net.lanmevel.lvivrouter.data.RouteDatabase;
import net.lanmevel.lvivrouter.data.SqliteRepository;
import net.lanmevel.lvivrouter.translit.Language;

/**
 * Loads streets for a language while opening the database, receiving schema callbacks during the
 * open. Without the byte constructor, the result is dropped if the activity is paused.
 */
final class StreetListLoadTask extends DbTask implements SchemaCallback {

    /**
     * Written by the callbacks on the background thread and read in onDeliver on the main thread,
     * hence volatile. 0 means no upgrade happened.
     */
    private volatile int dbVersion;
    /**
     * Kept in a field rather than a local because the callbacks receive only the database and the
     * table.
     */
    private volatile Language language;

    protected StreetListLoadTask(AsyncTaskManager activity, DatabaseProvider dbProvider) {
        super(activity, dbProvider);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Set before openDatabase so that onCreate, which may run during the open, sees the
        // language.
        this.language = (Language) params[0];
        final SQLiteDatabase database = dbProvider.openDatabase(true, this);
        final SqliteRepository repository = new SqliteRepository(database);
        // Reads through a repository over the database just opened, after any schema callbacks
        // have run.
        return repository.streetsIn(language);
    }

    @Override
    protected void onDeliver(Activity activity, Object result) {
        ((SearchActivity) activity).setupAdapters((Collection) result);
        // A recorded version of 3, for example, shows the toast after the adapters are set up.
        if (dbVersion > 0) {
            ((SearchActivity) activity).showDbUpdatedToast();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, Table table) {
        // Compared by reference with the STREET_NAMES constant; any other table is ignored.
        if (table == net.lanmevel.lvivrouter.data.database.Table.STREET_NAMES) {
            final SqliteRepository repository = new SqliteRepository(database);
            repository.streetsIn(language);
        }
    }

    /**
     * Both caches are cleared so data read before the upgrade is not reused. The version set here
     * makes onDeliver show the toast.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int version, int oldVersion) {
        RouteDatabase.clearCache();
        SqliteRepository.clearCache();
        this.dbVersion = version;
    }
}
