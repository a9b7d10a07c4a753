/*
 * Looks up station labels for a set of end stops off the main thread and hands the map to
 * RoutesListActivity.onStopsLoaded. The stop set is the first execute argument; each run wraps the
 * provider's database in a new RouteDatabase and labels through the transliterator fixed at
 * construction.
 */
package net.lanmevel.lvivrouter.activity;

import java.util.Map;
import java.util.Set;

import net.lanmevel.lvivrouter.sql.DatabaseProvider;
import net.lanmevel.lvivrouter.data.RouteDatabase;
import net.lanmevel.lvivrouter.translit.Language;
import net.lanmevel.lvivrouter.translit.Transliterator;

/**
 * Labels the given end stops with their stations. The byte constructor queues the result while
 * the activity is paused.
 */
final class EndStopLabelsTask extends RouteTask {

    private final Transliterator transliterator;

    EndStopLabelsTask(RoutesListActivity activity, DatabaseProvider dbProvider, Language language) {
        super(activity, dbProvider, (byte) 0);
        // Created on the calling thread with the activity, before the task runs.
        this.transliterator = new Transliterator(activity, language);
    }

    @Override
    protected Object doInBackground(Object... args) {
        // Only args[0] is read, and it must be a Set.
        Set stops = (Set) args[0];
        final RouteDatabase database = new RouteDatabase(dbProvider.getDatabase());
        return database.stationLabels(stops, transliterator);
    }

    @Override
    protected void onDeliver(BaseActivity activity, Object result) {
        ((RoutesListActivity) activity).onStopsLoaded((Map) result);
    }
}
