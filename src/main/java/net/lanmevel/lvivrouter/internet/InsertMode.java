package net.lanmevel.lvivrouter.internet;

/**
 * Three named modes for how a new item is inserted.
 */
public enum InsertMode {
	ADD_NEW,
	IGNORE_NEW,
	UPDATE_EXISTING
}
