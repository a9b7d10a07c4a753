package net.lanmevel.lvivrouter.activity;

import android.os.SystemClock;

/**
 * Waits the given number of milliseconds, then updates progress. The result is dropped if the
 * activity is paused.
 */
final class DelayTask extends ActivityAsyncTask {

    DelayTask(RoutesListActivity activity) {
        super(activity);
    }

    @Override
    protected Object doInBackground(Object... args) {
        // args holds one Long. SystemClock.sleep ignores interrupts, so cancel(true) does not
        // shorten the wait.
        SystemClock.sleep((Long) args[0]);
        return null;
    }

    @Override
    protected void onDeliver(BaseActivity activity, Object result) {
        ((RoutesListActivity) activity).updateProgress();
    }
}
