/*
 * Any object with a GeoPoint position, which GeoUtils distance overloads accept directly.
 */
package net.lanmevel.lvivrouter.geo;

public interface Located {

    GeoPoint getPoint();
}
