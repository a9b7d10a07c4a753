/*
 * Runs background work for an AsyncTaskManager, which is held only through a weak reference.
 * Before starting, the task adds a weak self-reference to the manager's runningTasks, and it
 * removes it when done. On completion the result goes to onDeliver with the manager's activity if
 * the manager is resumed. deliver is the later hand-off for stored results and throws unless the
 * manager is resumed.
 */
package net.lanmevel.lvivrouter.activity;

import android.app.Activity;
import android.os.AsyncTask;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class WeakActivityTask extends AsyncTask implements ResultCallback {

    private final Reference activityRef;
    /**
     * One reference object is reused for both add and remove, since WeakReference compares by
     * identity.
     */
    private final WeakReference selfRef;
    private final boolean storeResults;

    protected WeakActivityTask(AsyncTaskManager activity, boolean storeResults) {
        this.activityRef = new WeakReference<AsyncTaskManager>(activity);
        this.selfRef = new WeakReference<WeakActivityTask>(this);
        this.storeResults = storeResults;
    }

    protected WeakActivityTask(AsyncTaskManager activity) {
        this(activity, false);
    }

    @Override
    protected void onPreExecute() {
        final AsyncTaskManager activity = (AsyncTaskManager) activityRef.get();
        if (activity != null) {
            activity.runningTasks.add(selfRef);
        }
    }

    /**
     * If the manager is gone, the result is dropped. If it is paused, the result is kept in
     * pendingTasks only when storeResults is set.
     */
    @Override
    protected final void onPostExecute(Object result) {
        final AsyncTaskManager activity = (AsyncTaskManager) activityRef.get();
        if (activity != null) {
            activity.runningTasks.remove(selfRef);
            if (activity.resumed) {
                // Delivery passes the manager's activity field, not the manager itself.
                onDeliver(activity.activity, result);
            } else if (storeResults) {
                activity.pendingTasks.put(this, result);
            }
        }
    }

    protected abstract void onDeliver(Activity activity, Object data);

    @Override
    public final void deliver(Object data) {
        final AsyncTaskManager activity = (AsyncTaskManager) activityRef.get();
        if (activity == null || !activity.resumed) {
            throw new IllegalStateException("Should be called when activity is running. Data: " + data);
        }
        onDeliver(activity.activity, data);
    }
}
