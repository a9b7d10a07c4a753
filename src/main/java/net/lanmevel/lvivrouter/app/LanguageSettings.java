/*
 * Read access to the app's language choice, plus edit to obtain a LanguageEditor that changes it.
 */
package net.lanmevel.lvivrouter.app;

import net.lanmevel.lvivrouter.translit.Language;

public interface LanguageSettings {

	Language getLanguage();

	LanguageEditor edit();

}
