/*
 * Immutable geographic point stored as two integers in millionths of a degree, which GeoUtils
 * divides by 1e6 before measuring. It offers value equality, a hash computed lazily and then
 * cached, and Parcel support. PointCreator rebuilds a point through the package-private Parcel
 * constructor, which must read the fields in the same order that writeToParcel writes them.
 */
package net.lanmevel.lvivrouter.geo;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoPoint implements Parcelable {

	/**
	 * Sentinel point with both coordinates at Integer.MIN_VALUE; detect it with equals, since
	 * Parcel round trips produce new instances.
	 */
	public static final GeoPoint UNSET = new GeoPoint(Integer.MIN_VALUE, Integer.MIN_VALUE);

	final int latitude;
	final int longitude;

    public GeoPoint(int lat, int lng) {
    	this.latitude = lat;
    	this.longitude = lng;
    }

    public final int getLatitude() {
		return latitude;
    }

    public final int getLongitude() {
		return longitude;
    }

    private int hash;

    @Override
    public int hashCode() {
		// A cached value of 0 means not yet computed, so a point whose real hash is 0 is
		// recomputed on every call but still gives the same result. For example, (1, 2) gives (31
		// + 1) * 31 + 2 = 994.
		if (hash == 0) {
			int hash = 1;
			hash = hash * 31 + latitude;
			hash = hash * 31 + longitude;
			this.hash = hash;
		}
		return hash;
    }

    @Override
    public boolean equals(final Object obj) {
		if (this == obj) {
	            return true;
		}
		if (obj == null) {
	            return false;
		}

        try {
            // A non-GeoPoint argument throws here and falls into the catch, which returns false.
            final GeoPoint other = (GeoPoint)obj;
            if (latitude != other.latitude) {
		return false;
            }
		
            if (longitude != other.longitude) {
		return false;
	    }
	
	    return true;
		
	} catch (ClassCastException cfe) {
		return false;
	}
    }

    @Override
    public String toString() {
    		return GeoUtils.format(this);
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Latitude is written before longitude, and the Parcel constructor reads them in that
		// order.
		dest.writeInt(latitude);
		dest.writeInt(longitude);
	}

	@SuppressWarnings({ "unused", "rawtypes" })
	public static final Parcelable.Creator CREATOR = new PointCreator();
	
	GeoPoint(Parcel source) {
		this.latitude = source.readInt();
		this.longitude = source.readInt();
	}
}
