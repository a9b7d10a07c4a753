/*
 * Joins a stop reference with iteration and a link to the following reference.
 */
package net.lanmevel.lvivrouter.routing;

public interface LegChain extends RouteStopRef, Iterable
{
	RouteStopRef getNext();
}
