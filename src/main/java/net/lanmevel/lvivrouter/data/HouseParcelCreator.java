/*
 * Rebuilds House objects from a Parcel and creates typed House arrays for Android's Parcelable
 * machinery.
 */
package net.lanmevel.lvivrouter.data;

import android.os.Parcel;
import android.os.Parcelable;

import net.lanmevel.lvivrouter.geo.GeoPoint;

final class HouseParcelCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel source)
    {
        // Fields are read as number, then point, then street. This order has to match the order
        // they were written in, or the reads return wrong data.
        String number = source.readString();
        GeoPoint point = source.readParcelable(
                House.class.getClassLoader()
        );

        Street street = source.readParcelable(
                House.class.getClassLoader()
        );

        return new House(street, number, point);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new House[size];
    }
}
