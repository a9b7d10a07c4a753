/*
 * Feeds text through a StringReader into PropertiesParser.load and checks the Properties it
 * returns, including that a malformed Unicode escape throws IllegalArgumentException.
 */
package net.lanmevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.StringReader;
import java.util.Properties;

import org.junit.Test;

public class PropertiesParserTest {

	private static Properties load(String text) throws Exception {
		return PropertiesParser.load(new StringReader(text));
	}

	@Test
	public void readsUpdateInfoFile() throws Exception {
		// Covers '#' and '!' comment lines, a blank line, '=' and ' : ' separators, Unicode
		// escapes, and a backslash continuation whose next line loses its leading spaces. It also
		// covers a CRLF ending and a whitespace separator whose value keeps its '='.
		Properties p = load("#signature line\nversion=42\nname : 2.0 beta\ntext_uk=\\u041D\\u043E\\u0432\\u0435\n"
				+ "db_text = first \\\n    second\r\n! note\n\nmap_hash a=b\n");
		assertEquals("42", p.getProperty("version"));
		assertEquals("2.0 beta", p.getProperty("name"));
		assertEquals("Нове", p.getProperty("text_uk"));
		assertEquals("first second", p.getProperty("db_text"));
		assertEquals("a=b", p.getProperty("map_hash"));
		assertNull(p.getProperty("#signature line"));
		// Five keys, because the comment lines and the blank line add no entries.
		assertEquals(5, p.size());
	}

	@Test
	public void malformedUnicodeEscapeThrows() {
		assertThrows(IllegalArgumentException.class, () -> load("a=\\u12x4\n"));
	}
}
