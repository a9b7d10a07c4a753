/*
 * Holds one process-wide settings object, built on the first request, that exposes the user's
 * language settings backed by shared preferences. Because getInstance is synchronized, concurrent
 * first calls still build only one instance.
 */
package net.lanmevel.lvivrouter.app;

import android.content.Context;

public final class AppSettings {

	public final LanguageSettings settings;
	private final Context appContext;
	private static AppSettings instance;

	/**
	 * Only the context from the first call is used; later calls ignore their argument and return
	 * the same instance.
	 */
	public static synchronized AppSettings getInstance(Context context) {
		if (instance == null) {
			instance = new AppSettings(context);
		}
		return instance;
	}

	private AppSettings(Context context) {
		appContext = context.getApplicationContext();
		settings = new SharedPrefsLanguageSettings(context);
	}

}
