// Stand-in for the Google Analytics SDK v2 Tracker (not served by any registry):
// keeps the last event it was given. Sends nothing.
package com.google.analytics.tracking.android;

public class Tracker {

	private String lastEvent;

	public void sendEvent(String category, String action, String label, Long value) {
		lastEvent = category + "/" + action + "/" + label + "/" + value;
	}

}
