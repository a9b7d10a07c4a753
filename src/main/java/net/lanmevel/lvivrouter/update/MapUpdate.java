/*
 * Immutable holder for a map update's version, expected hash and file, which may be null.
 */
package net.lanmevel.lvivrouter.update;

import java.io.File;

final class MapUpdate {

	final int version;
	final String hash;
	final File file;

	public MapUpdate(int version, String hash, File file) {
		this.version = version;
		this.hash = hash;
		this.file = file;
	}
}
