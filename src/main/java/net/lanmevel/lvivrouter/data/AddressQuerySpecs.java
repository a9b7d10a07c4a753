/*
 * Shared Query specs for street and house lookups, one instance per shape, kept in static final
 * fields. The static initializer builds all eight once, when the class is first initialized, and
 * the fields never change after that. Being package-private, they are visible only within this
 * package.
 */
package net.lanmevel.lvivrouter.data;

import net.lanmevel.lvivrouter.sql.Query;

final class AddressQuerySpecs {
    static final Query streetLocalizedSpec;
    static final Query streetsTableSpec;
    static final Query streetNamesTableSpec;
    static final Query streetNameJoinSpec;
    static final Query housesTableSpec;
    static final Query housesByIdSpec;
    static final Query housesInBoundsSpec;
    static final Query housesOfStreetInBoundsSpec;

    static {
        streetLocalizedSpec = new StreetLocalizedSpec();
        streetsTableSpec = new StreetTableSpec();
        streetNamesTableSpec = new StreetNameTableSpec();
        streetNameJoinSpec = new StreetNameJoinSpec();
        housesTableSpec = new HouseTableSpec();
        housesByIdSpec = new HouseIdTableSpec();
        housesInBoundsSpec = new HouseBoundsSpec();
        housesOfStreetInBoundsSpec = new HouseStreetBoundsSpec();

    }
}
