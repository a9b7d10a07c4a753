/*
 * Kinds of place a search can resolve to. SearchResolver uses NONE when no street is given.
 */
package net.lanmevel.lvivrouter.activity;

enum PlaceType {
    NONE, STREET, HOUSE, ESTIMATED_HOUSE, TOWN, POI
}
