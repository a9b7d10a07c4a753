/*
 * Base for background tasks that need a DatabaseProvider, built on ActivityAsyncTask. The
 * three-argument constructor queues results that finish while the activity is paused. The
 * two-argument constructor drops them.
 */
package net.lanmevel.lvivrouter.activity;

import net.lanmevel.lvivrouter.sql.DatabaseProvider;

public abstract class RouteTask extends ActivityAsyncTask {

    protected final DatabaseProvider dbProvider;

    protected RouteTask(BaseActivity activity, DatabaseProvider dbProvider, byte o) {
        super(activity, true);
        this.dbProvider = dbProvider;
    }

    protected RouteTask(BaseActivity activity, DatabaseProvider dbProvider) {
        super(activity);
        this.dbProvider = dbProvider;
    }
}
