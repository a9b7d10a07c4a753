package net.lanmevel.lvivrouter.activity;

import java.util.Map;
import java.util.Set;

import net.lanmevel.lvivrouter.data.RouteDatabase;
import net.lanmevel.lvivrouter.sql.DatabaseProvider;
import net.lanmevel.lvivrouter.translit.Language;
import net.lanmevel.lvivrouter.translit.Transliterator;

/**
 * Groups the given routes with RouteDatabase.indexByFunction, using a transliterator for the
 * target language as selector.
 */
final class RouteStopsLoadTask extends RouteTask {
    private final Transliterator selector;

    @Override
    protected void onDeliver(final BaseActivity activity, final Object result) {
        final ResultActivity resultActivity = (ResultActivity) activity;
        final Map routes = (Map) result;
        resultActivity.applyStreetRoutes(routes);
    }

    @Override
    protected Object doInBackground(final Object... params) {
        // Only the first Set in params is used.
        final Set routes = (Set) params[0];

        return new RouteDatabase(dbProvider.getDatabase())
                .indexByFunction(routes, selector);
    }

    RouteStopsLoadTask(final ResultActivity activity, final DatabaseProvider dbProvider,
                       final Language targetLanguage) {
        super(activity, dbProvider);
        // Built on the calling thread in the constructor, then used by doInBackground.
        selector = new Transliterator(activity, targetLanguage);
    }
}
