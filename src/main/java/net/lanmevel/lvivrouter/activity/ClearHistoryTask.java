/*
 * Clears the saved search history and then sends the history screen back to the main screen.
 * doInBackground logs an analytics event, deletes all history rows and returns null, which
 * onDeliver ignores.
 */
package net.lanmevel.lvivrouter.activity;

import net.lanmevel.lvivrouter.sql.DatabaseProvider;
import net.lanmevel.lvivrouter.c.HistoryDao;

final class ClearHistoryTask extends RouteTask {
    @Override
    protected void onDeliver(BaseActivity activity, Object result) {
        ((HistoryActivity) activity).returnToMain();
    }

    @Override
    protected Object doInBackground(Object... params) {
        com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent("history", "history_clear", "", 0L);
        new HistoryDao(dbProvider.getDatabase()).clear();
        return null;
    }

    protected ClearHistoryTask(HistoryActivity activity, DatabaseProvider dbProvider) {
        super(activity, dbProvider);
    }
}
