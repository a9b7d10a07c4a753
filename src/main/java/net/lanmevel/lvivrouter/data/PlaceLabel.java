/*
 * Holds a place's display name, street and note, plus an address text built once when the object
 * is constructed.
 */
package net.lanmevel.lvivrouter.data;

import net.lanmevel.function.Strings;

public final class PlaceLabel {

    public final String name;
    final Street street;
    public final String address;
    final String note;

    public PlaceLabel(String name, Street street, String suffix, String note) {
        super();
        this.name = name;
        this.street = street;
        // A null or empty suffix leaves just the street name; street name "Main" with suffix "12"
        // gives "Main, 12".
        this.address = Strings.isNullOrEmpty(suffix) ? street.name : (street.name + ", " + suffix);
        this.note = note;
    }

}
