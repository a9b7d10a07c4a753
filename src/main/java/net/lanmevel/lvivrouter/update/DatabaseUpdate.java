/*
 * Immutable holder for one database update: its version, expected hash string, local file (which
 * callers may leave null) and per-language description texts.
 */
package net.lanmevel.lvivrouter.update;

import java.io.File;
import java.util.Map;

import net.lanmevel.lvivrouter.translit.Language;

final class DatabaseUpdate {
	
	final int version;
	final String hash;
	final File file;
	final Map<Language, String> texts;

	public DatabaseUpdate(int version, String hash, File file, Map<Language, String> texts) {
		this.version = version;
		this.hash = hash;
		this.file = file;
		this.texts = texts;
	}
}
