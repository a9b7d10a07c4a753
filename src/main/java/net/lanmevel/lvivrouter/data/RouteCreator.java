/*
 * Rebuilds Route objects from a Parcel and creates Route arrays for Android's Parcelable
 * mechanism.
 */
package net.lanmevel.lvivrouter.data;

import android.os.Parcel;
import android.os.Parcelable;

final class RouteCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Fields are read as an int, a string, then a RouteType ordinal, so the writer must use
        // this order, and an out-of-range ordinal throws.
        return new Route(parcel.readInt(), parcel.readString(), RouteType.values()[parcel.readInt()]);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new Route[size];
    }
}
