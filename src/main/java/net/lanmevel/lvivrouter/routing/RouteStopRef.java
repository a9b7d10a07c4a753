/*
 * Exposes the stop and route that RouteLeg and RouteStopEntry both report.
 */
package net.lanmevel.lvivrouter.routing;

import net.lanmevel.lvivrouter.data.Route;
import net.lanmevel.lvivrouter.data.RouteStop;

public interface RouteStopRef
{
	RouteStop getStop();
	Route getRoute();
}
