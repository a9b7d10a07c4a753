/*
 * Loads the houses of one street from the SQLite database on a background thread and passes the
 * collection to SearchActivity.setupHouseAdapter. It uses the DbTask constructor that keeps
 * results arriving while the activity is paused. streetFieldId is returned to the activity
 * unchanged alongside the result.
 */
package net.lanmevel.lvivrouter.activity;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;

import net.lanmevel.lvivrouter.data.SqliteRepository;
import net.lanmevel.lvivrouter.data.Street;
import net.lanmevel.lvivrouter.data.database.DatabaseProvider;

final class HouseListTask extends DbTask {

    final int streetFieldId;

    protected HouseListTask(AsyncTaskManager activity, DatabaseProvider dbProvider, int streetFieldId) {
        super(activity, dbProvider, (byte) 0);
        this.streetFieldId = streetFieldId;
    }

    @Override
    protected Object doInBackground(Object... args) {
        // args[0] must be the Street passed to execute; any other type fails this cast.
        final Street street = (Street) args[0];
        final SQLiteDatabase database = dbProvider.getDatabase();
        return new SqliteRepository(database).housesOnStreet(street);
    }

    @Override
    protected void onDeliver(Activity activity, Object result) {
        ((SearchActivity) activity).setupHouseAdapter((Collection) result, streetFieldId);
    }
}
