// Stand-in for the Google Analytics SDK v2 EasyTracker (not served by any registry):
// keeps the context and hands out the one Tracker. Sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {

	private static final EasyTracker instance = new EasyTracker();

	private static final Tracker tracker = new Tracker();

	private Context context;

	public static EasyTracker getInstance() {
		return instance;
	}

	public static Tracker getTracker() {
		return tracker;
	}

	public void setContext(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Only keeps the context in this stub, while the SDK's EasyTracker also starts tracking the
	 * activity here.
	 */
	public void activityStart(Activity activity) {
		setContext(activity);
	}

	public void activityStop(Activity activity) {
	}

}
