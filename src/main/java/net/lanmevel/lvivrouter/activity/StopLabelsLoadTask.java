/*
 * Looks up station labels for a set of stops in the background and hands the map to
 * ResultActivity.applyStopLabels. The target language is fixed at construction by building a
 * Transliterator. Each run reads the stop set from the first execute argument and wraps the
 * provider's database in a new RouteDatabase. onDeliver then casts the activity and the map back
 * before passing the map on.
 */
package net.lanmevel.lvivrouter.activity;

import java.util.Map;
import java.util.Set;

import net.lanmevel.lvivrouter.data.RouteDatabase;
import net.lanmevel.lvivrouter.sql.DatabaseProvider;
import net.lanmevel.lvivrouter.translit.Language;
import net.lanmevel.lvivrouter.translit.Transliterator;

/**
 * Labels the given stops with RouteDatabase.stationLabels, using a transliterator for the
 * target language.
 */
final class StopLabelsLoadTask extends RouteTask {
    /**
     * Shared by every run of this task.
     */
    private final Transliterator transliterator;

    @Override
    protected void onDeliver(final BaseActivity activity, final Object result) {
        final ResultActivity resultActivity = (ResultActivity) activity;
        final Map stopLabels = (Map) result;
        resultActivity.applyStopLabels(stopLabels);
    }

    @Override
    protected Object doInBackground(final Object... params) {
        // Only the first Set in params is used.
        final Set stops = (Set) params[0];

        return new RouteDatabase(dbProvider.getDatabase())
                .stationLabels(stops, transliterator);
    }

    StopLabelsLoadTask(final ResultActivity activity, final DatabaseProvider dbProvider,
                       final Language targetLanguage) {
        super(activity, dbProvider);
        // Built on the calling thread in the constructor, then used by doInBackground.
        transliterator = new Transliterator(activity, targetLanguage);
    }
}
