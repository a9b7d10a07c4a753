/*
 * Checks the Latin transliteration of Ukrainian street names: the street-type word moves after the
 * name and turns English, letters take different Latin forms by position, and a Ukrainian
 * transliterator leaves the text unchanged.
 */
package net.lanmevel.lvivrouter.translit;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransliteratorTest {

	/**
	 * One English transliterator, shared by the tests in this class.
	 */
	private final Transliterator english = new Transliterator(RuntimeEnvironment.getApplication(), Language.ENGLISH);

	private String latin(String name) {
		return english.transliterate(name).toString();
	}

	@Test
	public void streetWordMovesAndNameTurnsLatin() {
		assertEquals("Horodotska St.", latin("вул. Городоцька"));
		assertEquals("Shevchenka Square", latin("Шевченка площа"));
	}

	@Test
	public void lettersFollowTheirPosition() {
		// Є gives Ye at the start of a word and ie inside it. зг gives zgh, and an uppercase Щ in
		// an all-caps word gives SHCH.
		assertEquals("Yenakiieve", latin("Єнакієве"));
		assertEquals("Zghorany", latin("Згорани"));
		assertEquals("rozghon", latin("розгон"));
		assertEquals("SHCHORSA", latin("ЩОРСА"));
	}

	@Test
	public void defaultLanguageKeepsText() {
		Transliterator ukrainian = new Transliterator(RuntimeEnvironment.getApplication(), Language.UKRAINIAN);
		assertEquals("вул. Городоцька", ukrainian.transliterate("вул. Городоцька").toString());
	}
}
