/*
 * Base for background tasks that need a DatabaseProvider, built on WeakActivityTask. The
 * three-argument constructor turns on storeResults, so results that finish while the activity is
 * paused are kept. The two-argument constructor drops them.
 */
package net.lanmevel.lvivrouter.activity;

import net.lanmevel.lvivrouter.sql.DatabaseProvider;

public abstract class DbTask extends WeakActivityTask {

    protected final DatabaseProvider dbProvider;

    protected DbTask(AsyncTaskManager activity, DatabaseProvider dbProvider, byte o) {
        super(activity, true);
        this.dbProvider = dbProvider;
    }

    protected DbTask(AsyncTaskManager activity, DatabaseProvider dbProvider) {
        super(activity);
        this.dbProvider = dbProvider;
    }
}
