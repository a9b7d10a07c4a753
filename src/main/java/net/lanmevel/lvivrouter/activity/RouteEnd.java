/*
 * Names the two ends of a route: the start (FROM) and the destination (TO).
 */
package net.lanmevel.lvivrouter.activity;

enum RouteEnd {
	FROM, TO
}
