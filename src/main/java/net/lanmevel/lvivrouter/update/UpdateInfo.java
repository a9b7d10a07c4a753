/*
 * Bundles an app update announcement, parsed or restored from preferences: its version, name,
 * per-language texts and the nested database and map updates.
 */
package net.lanmevel.lvivrouter.update;

import java.util.Map;

import net.lanmevel.lvivrouter.translit.Language;

final class UpdateInfo {

	final int version;
	final String name;
	private final Map<Language, String> texts;
	final DatabaseUpdate database;
	final MapUpdate map;
	
	UpdateInfo(int version, String name, Map<Language, String> texts,
			DatabaseUpdate database, MapUpdate map) {
		this.version = version;
		this.name = name;
		this.texts = texts;
		this.database = database;
		this.map = map;
	}
	
	/**
	 * Returns null for a language absent from the map.
	 */
	public String getText(Language language) {
		return texts.get(language);
	}
}
