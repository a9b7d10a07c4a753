/*
 * Reads the route lines for one language in the background and passes the collection to
 * RoutesListActivity.loadRoutes. The language comes as the first execute argument, and a new
 * RouteDatabase wraps the provider's database on each run.
 */
package net.lanmevel.lvivrouter.activity;

import java.util.Collection;

import net.lanmevel.lvivrouter.data.RouteDatabase;
import net.lanmevel.lvivrouter.data.database.DatabaseProvider;
import net.lanmevel.lvivrouter.translit.Language;

/**
 * Loads the route list for a language. This constructor drops the result if the activity is paused
 * when the task finishes.
 */
final class RouteListLoadTask extends RouteTask {

    RouteListLoadTask(RoutesListActivity activity, DatabaseProvider dbProvider) {
        super(activity, dbProvider);
    }

    @Override
    protected Object doInBackground(Object... args) {
        // A first argument that is not a Language fails this cast.
        final Language language = (Language) args[0];
        final RouteDatabase database = new RouteDatabase(dbProvider.getDatabase());
        return database.routeLines(language);
    }

    @Override
    protected void onDeliver(BaseActivity activity, Object result) {
        ((RoutesListActivity) activity).loadRoutes((Collection) result);
    }
}
