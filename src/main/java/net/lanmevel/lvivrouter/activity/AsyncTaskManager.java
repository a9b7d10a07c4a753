/*
 * Holds the results of background work for one activity until that activity is resumed.
 * pendingTasks keeps each callback with its result in insertion order; resume sets the resumed
 * flag and hands each stored result to its callback, and pause clears the flag. runningTasks keeps
 * references to started tasks, which SearchActivity reads and prunes.
 */
package net.lanmevel.lvivrouter.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.Reference;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AsyncTaskManager {

	final Activity activity;
	protected boolean resumed;
	private final Thread mainThread = Looper.getMainLooper().getThread();
	private final Handler handler = new Handler(Looper.getMainLooper());
	final Map<ResultCallback, Object> pendingTasks = new LinkedHashMap<ResultCallback, Object>();
	final Collection<Reference<WeakActivityTask>> runningTasks = 
			new HashSet<Reference<WeakActivityTask>>();
	
	public static AsyncTaskManager create(Activity activity) {
		return new AsyncTaskManager(activity);
	}
	
	private AsyncTaskManager(Activity activity) {
		this.activity = activity;
	}
	
	public final void resume() {
		
		resumed = true;
		
		if (!pendingTasks.isEmpty()) {
		
			for (Iterator<ResultCallback> it = pendingTasks.keySet().iterator(); it.hasNext();) {
				ResultCallback callback = it.next();
				Object result = pendingTasks.get(callback);
				// Each entry is removed before its callback runs, so this loop delivers a stored
				// result at most once.
				it.remove();
				callback.deliver(result);
			}
		}
	}
	
	public final void pause() {
		resumed = false;
	}
}
