/*
 * Kinds of downloadable update; passed between components as the enum ordinal.
 */
package net.lanmevel.lvivrouter.update;

enum UpdateType {
	DATABASE,
	MAP,
}
