/*
 * Runs background work for a BaseActivity and hands the result back on the main thread. The
 * activity is held only through a weak reference, so an activity that has gone away does not
 * receive the result. The task registers a weak reference to itself with the activity in
 * onPreExecute and unregisters it in onPostExecute. If the activity is paused when the work
 * finishes, the result is either dropped or queued with the activity, which later calls deliver
 * from onResume.
 */
package net.lanmevel.lvivrouter.activity;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class ActivityAsyncTask extends AsyncTask implements DeliveryCallback {

    private final Reference activityRef;
    private final WeakReference selfRef;
    private final boolean deliverIfPaused;
    /**
     * The application context is taken once at construction, so holding it does not keep the
     * activity itself alive.
     */
    final Context appContext;

    protected ActivityAsyncTask(BaseActivity activity, boolean deliverIfPaused) {
        this.appContext = activity.getApplicationContext();
        this.activityRef = activity.asWeakRef();
        // The same reference object is passed to registerTask and unregisterTask. WeakReference
        // compares by identity, so removal only matches this exact instance.
        this.selfRef = new WeakReference(this);
        this.deliverIfPaused = deliverIfPaused;
    }

    protected ActivityAsyncTask(BaseActivity activity) {
        this(activity, false);
    }

    @Override
    protected void onPreExecute() {
        final BaseActivity activity = (BaseActivity) activityRef.get();
        if (activity != null) {
            activity.registerTask(selfRef);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        final BaseActivity activity = (BaseActivity) activityRef.get();
        if (activity != null) {
            activity.unregisterTask(selfRef);
            if (activity.resumed) {
                onDeliver(activity, result);
            } else if (deliverIfPaused) {
                activity.queueResult(this, result);
            }
        }
    }

    protected abstract void onDeliver(BaseActivity activity, Object data);

    @Override
    public final void deliver(Object data) {
        final BaseActivity activity = (BaseActivity) activityRef.get();
        // Queued results arrive here from BaseActivity.onResume, which sets resumed before
        // draining the queue, so this check passes on that path.
        if (activity == null || !activity.resumed) {
            throw new IllegalStateException("Should be called when activity is running. Data: " + data);
        }
        onDeliver(activity, data);
    }
}
