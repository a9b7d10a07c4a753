/*
 * Parcelable creator exposed as GeoPoint.CREATOR. It reads a point through the package-private
 * Parcel constructor and allocates GeoPoint-typed arrays.
 */
package net.lanmevel.lvivrouter.geo;

import android.os.Parcel;
import android.os.Parcelable;

final class PointCreator implements Parcelable.Creator {
	
	public PointCreator() {
	}

    @Override
    public final Object createFromParcel(final Parcel source) {
        return new GeoPoint(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new GeoPoint[size];
    }

}
