// Stand-in for the Google Analytics SDK v2 Tracker (not served by any registry):
// takes events and sends nothing.
package com.google.analytics.tracking.android;

public class Tracker {

	/**
	 * Empty in this stub, while the SDK's Tracker queues an event hit for Google Analytics here.
	 */
	public void sendEvent(String category, String action, String label, Long value) {
	}

}
