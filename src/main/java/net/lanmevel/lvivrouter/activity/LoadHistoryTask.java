/*
 * Loads every saved history entry and passes the list to HistoryActivity.showHistory. onDeliver
 * casts the result to the List that HistoryDao.loadAll returns.
 */
package net.lanmevel.lvivrouter.activity;

import java.util.List;

import net.lanmevel.lvivrouter.sql.DatabaseProvider;
import net.lanmevel.lvivrouter.c.HistoryDao;
import net.lanmevel.lvivrouter.c.HistoryEntry;

final class LoadHistoryTask extends RouteTask {
    @Override
    protected void onDeliver(BaseActivity activity, Object result) {
        ((HistoryActivity) activity).showHistory((List<HistoryEntry>) result);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return new HistoryDao(dbProvider.getDatabase()).loadAll();
    }

    LoadHistoryTask(HistoryActivity activity, DatabaseProvider dbProvider) {
        super(activity, dbProvider);
    }
}
