/*
 * Lists the three vehicle kinds; Route parcels a type by ordinal, so constant order matters.
 */
package net.lanmevel.lvivrouter.data;

public enum RouteType {
    BUS, TRAM, TROLLEYBUS;

}
