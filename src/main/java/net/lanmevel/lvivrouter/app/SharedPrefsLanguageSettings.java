/*
 * Loads the language choice from the private "user_settings" preferences into a volatile field, so
 * getLanguage is a plain read that is visible across threads. The constructor loads the value
 * once, and SharedPrefsLanguageEditor.commit reloads it after each write.
 */
package net.lanmevel.lvivrouter.app;

import android.content.Context;
import android.content.SharedPreferences;

import net.lanmevel.lvivrouter.translit.Language;

final class SharedPrefsLanguageSettings implements LanguageSettings {

	final SharedPreferences preferences;
	private volatile Language language;

	public SharedPrefsLanguageSettings(Context c) {
		preferences = c.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
		reloadLanguage();
	}

	/**
	 * Any stored value outside the ordinal range becomes null, including the default -1 when the
	 * key is absent. For example, with three Language constants a stored 3 yields null and a
	 * stored 2 yields the third constant.
	 */
	final void reloadLanguage() {
		int lang = preferences.getInt("language", -1);
		Language[] languages = Language.values();
		if (lang < 0 || lang >= languages.length) {
			language = null;
		} else {
			language = languages[lang];
		}
	}

	@Override
	public final Language getLanguage() {
		return language;
	}

	/**
	 * Each call returns a fresh editor with its own pending changes.
	 */
	@Override
	public final LanguageEditor edit() {
		return new SharedPrefsLanguageEditor(this);
	}

}
