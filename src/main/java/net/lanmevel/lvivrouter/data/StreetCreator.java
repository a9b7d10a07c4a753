/*
 * Rebuilds a Street from a Parcel by reading an int id, a string name and a parcelable location,
 * in that order.
 */
package net.lanmevel.lvivrouter.data;

import android.os.Parcel;
import android.os.Parcelable;

import net.lanmevel.lvivrouter.geo.GeoPoint;

final class StreetCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        int id = source.readInt();
        String name = source.readString();
        // Parcel reads are positional, so this order must match how a Street is written. The
        // Street class loader is passed so that the location's class can be resolved.
        GeoPoint location = source.readParcelable(Street.class.getClassLoader());
        return new Street(id, name, location);
    }


    @Override
    public final Object[] newArray(int size) {
        return new Street[size];
    }

}
