/*
 * Activity base that tracks whether it is resumed and holds results from background tasks that
 * finished while it was paused. Running tasks add weak references to themselves through
 * registerTask, and finished tasks queue their results through queueResult. onResume drains the
 * queue in the order results were queued, calling deliver on each callback after the resumed flag
 * is set.
 */
package net.lanmevel.lvivrouter.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseActivity extends Activity {

    private final Thread mainThread;
    private final Handler mainHandler;
    /**
     * LinkedHashMap keeps queued results in the order the tasks finished. A callback queued twice
     * keeps only its latest result.
     */
    private final Map pendingResults;
    private final Collection trackedTasks;

    protected boolean resumed;

    public BaseActivity() {
        this.mainThread = Looper.getMainLooper().getThread();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.pendingResults = new LinkedHashMap();
        this.trackedTasks = new HashSet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before draining, because deliver throws unless resumed is true.
        resumed = true;
        if (!pendingResults.isEmpty()) {
            final Iterator keys = pendingResults.keySet().iterator();
            while (keys.hasNext()) {
                final DeliveryCallback key = (DeliveryCallback) keys.next();
                final Object result = pendingResults.get(key);
                // The entry is removed through the iterator before deliver runs, so each result is
                // handed over at most once, even if deliver throws.
                keys.remove();
                key.deliver(result);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    protected final Reference asWeakRef() {
        return new WeakReference(this);
    }

    public final View findView(int id) {
        return super.findViewById(id);
    }

    final void queueResult(DeliveryCallback callback, Object result) {
        pendingResults.put(callback, result);
    }

    final void registerTask(WeakReference task) {
        trackedTasks.add(task);
    }

    final void unregisterTask(WeakReference task) {
        trackedTasks.remove(task);
    }
}
