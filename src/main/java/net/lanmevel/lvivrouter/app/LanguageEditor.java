/*
 * Fluent editor for the language setting: chain setLanguage calls, then call commit to apply them.
 */
package net.lanmevel.lvivrouter.app;

import net.lanmevel.lvivrouter.translit.Language;

public interface LanguageEditor {

	LanguageEditor setLanguage(Language lang);

	void commit();

}
