/*
 * Buffers a language change in a shared-preferences editor and, on commit, writes it and refreshes
 * the owning settings' cached value. The language is stored as its enum ordinal under the key
 * "language", with -1 meaning none.
 */
package net.lanmevel.lvivrouter.app;

import android.content.SharedPreferences;

import net.lanmevel.lvivrouter.translit.Language;

final class SharedPrefsLanguageEditor implements LanguageEditor {

	final SharedPrefsLanguageSettings owner;
	final SharedPreferences.Editor editor;

	SharedPrefsLanguageEditor(SharedPrefsLanguageSettings owner) {
		this.owner = owner;
		this.editor = owner.preferences.edit();
	}

	/**
	 * Storing the ordinal ties saved data to the declaration order of Language: reordering or
	 * inserting constants changes which language an old value maps to.
	 */
	@Override
	public final LanguageEditor setLanguage(Language l) {
		editor.putInt("language", l == null ? -1 : l.ordinal());
		return this;
	}

	/**
	 * Reloading right after the synchronous commit makes getLanguage return the new value at once.
	 */
	@Override
	public final void commit() {
		editor.commit();
		owner.reloadLanguage();
	}

}
