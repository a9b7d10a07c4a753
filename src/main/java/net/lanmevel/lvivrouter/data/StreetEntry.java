/*
 * Marks the stop position at which a street begins along a route line; RouteLine compares stop
 * positions against it.
 */
package net.lanmevel.lvivrouter.data;

final class StreetEntry {
    final Street street;
    final int startIndex;

    StreetEntry(Street street, int startIndex) {
        this.street = street;
        this.startIndex = startIndex;
    }
}
