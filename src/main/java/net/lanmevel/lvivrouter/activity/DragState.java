/*
 * Enumerates three drag states: unplaced, dragging and placed.
 */
package net.lanmevel.lvivrouter.activity;

enum DragState {
	UNPLACED, DRAGGING, PLACED;
}
