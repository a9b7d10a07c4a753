/*
 * Two package-visible raw Maps that start null until assigned.
 */
package net.lanmevel.lvivrouter.routing;

import java.util.Map;

/**
 * What RouteFinder keeps for one search point: the houses' nearby fetch and, per search range,
 * its stop grouping.
 */
final class PointEntry {
	Map nearby;
	Map stops;
}
