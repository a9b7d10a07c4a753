// Stand-in for an obfuscated analytics start call of the Google Analytics SDK (not served by any
// registry): RouterApplication calls ap.a(context).a() once at start. Starts nothing.
package com.google.a.a.a;

import android.content.Context;

public class ap {

	private final Context context;

	private ap(Context context) {
		this.context = context;
	}

	public static ap a(Context context) {
		return new ap(context);
	}

	public void a() {
	}

}
