package net.lanmevel.lvivrouter.routing;

import net.lanmevel.lvivrouter.data.RouteStop;
import net.lanmevel.lvivrouter.geo.GeoPoint;
import net.lanmevel.lvivrouter.geo.GeoUtils;

/**
 * Represents a combination of two route stops.
 * Caches distances from start point to from-stop
 * and from end point to to-stop.
 */
final class StopSegment {

	final RouteStop fromStop;
	final GeoPoint fromPoint;
	final RouteStop toStop;
	final GeoPoint toPoint;

	/**
	 * Both walks are computed once, in the constructor, and are not refreshed if the points
	 * change.
	 */
	final int fromWalk;
	final int toWalk;
	/**
	 * Stored exactly as passed in.
	 */
	final int order;

    StopSegment(final RouteStop fromStop, final GeoPoint fromPoint,
    		final RouteStop toStop, final GeoPoint toPoint, final int order) {
    	this.fromStop = fromStop;
    	this.fromPoint = fromPoint;
    	this.toStop = toStop;
    	this.toPoint = toPoint;
    	// The rounded int distance from GeoUtils.distance, here between the from-stop and the
    	// start point.
    	this.fromWalk = GeoUtils.distance(fromStop, fromPoint);
    	this.toWalk = GeoUtils.distance(toStop, toPoint);
    	this.order = order;
    }
}
