package net.lanmevel.lvivrouter.data;

import net.lanmevel.function.Strings;

public final class PlaceLabel {

    public final String key;
    final Street street;
    public final String label;
    final String note;

    public PlaceLabel(String key, Street street, String suffix, String note) {
        super();
        this.key = key;
        this.street = street;
        // Example: street "Main" with suffix "12" gives "Main, 12". A null or empty suffix gives
        // just "Main". street must not be null.
        this.label = Strings.isNullOrEmpty(suffix) ? street.name : (street.name + ", " + suffix);
        this.note = note;
    }

}
