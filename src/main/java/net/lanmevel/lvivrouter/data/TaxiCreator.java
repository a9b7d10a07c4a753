/*
 * Parcel creator for Taxi: reading is delegated to Taxi's Parcel constructor, and newArray returns
 * a Taxi array of the requested size.
 */
package net.lanmevel.lvivrouter.data;

import android.os.Parcel;
import android.os.Parcelable;

final class TaxiCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new Taxi(source);
    }


    @Override
    public final Object[] newArray(int size) {
        return new Taxi[size];
    }
}
