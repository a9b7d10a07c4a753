package net.lanmevel.lvivrouter.activity;

import java.util.Map;
import java.util.Set;

import net.lanmevel.lvivrouter.sql.DatabaseProvider;
import net.lanmevel.lvivrouter.data.RouteDatabase;
import net.lanmevel.lvivrouter.translit.Language;
import net.lanmevel.lvivrouter.translit.Transliterator;

/**
 * Builds stop data for the given route ids. The byte constructor queues the result while the
 * activity is paused.
 */
final class RouteMapTask extends RouteTask {

    private final Transliterator helper;

    RouteMapTask(RoutesListActivity activity, DatabaseProvider dbProvider, Language language) {
        super(activity, dbProvider, (byte) 0);
        // Created on the calling thread with the activity, before the task runs.
        this.helper = new Transliterator(activity, language);
    }

    @Override
    protected Object doInBackground(Object... args) {
        Set routeIds = (Set) args[0];
        final RouteDatabase database = new RouteDatabase(dbProvider.getDatabase());
        return database.stationLabels(routeIds, helper);
    }

    @Override
    protected void onDeliver(BaseActivity activity, Object result) {
        ((RoutesListActivity) activity).onStopsLoaded((Map) result);
    }
}
