/*
 * Holds one address: a house number on a street, with its map point and a numeric value taken from
 * the number when the house is built. Street, number and point are required and never change.
 * Equality and hashing use all three together, so the same number on another street or at another
 * point is a different house. Static comparators and a key transformer sit beside the data, and
 * the object can travel between Android components as a Parcelable.
 */
package net.lanmevel.lvivrouter.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

import net.lanmevel.function.Preconditions;
import net.lanmevel.function.Strings;
import net.lanmevel.function.Transformer;
import net.lanmevel.lvivrouter.geo.GeoPoint;
import net.lanmevel.lvivrouter.geo.Located;

public class House implements Parcelable, Located {

    public static final Transformer numberKey = new HouseKeyFunction();

    public static final Comparator numberComparator = new HouseOrderComparator();

    public static final Comparator numberTextComparator = new LeadingNumberComparator();

    public static final Parcelable.Creator CREATOR = new HouseParcelCreator();
    final Street street;
    final String number;
    final int numericValue;
    final GeoPoint point;

    public final String getNumber() {
        return number;
    }

    public final int getNumericValue() {
        return numericValue;
    }

    @Override
    public final GeoPoint getPoint() {
        return point;
    }

    public House(Street street, String number, GeoPoint point) {
        this.street = (Street) Preconditions.checkNotNull(street);
        this.number = (String) Preconditions.checkNotNull(number);
        // Computed once from number with Strings.parseLeadingInt and stored, so it always matches
        // the final number text it came from.
        this.numericValue = Strings.parseLeadingInt(number);
        this.point = (GeoPoint) Preconditions.checkNotNull(point);
    }

    @Override
    public int hashCode() {
        // Combines point, number and street with the usual 31-multiplier pattern; these are
        // exactly the fields equals compares, so equal houses hash alike.
        int result = 31 + point.hashCode();
        result = 31 * result + this.number.hashCode();
        result = 31 * result + this.street.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            result = true;
        }
        else if (obj == null) {
            result = false;
        }
        else if (this.getClass() != obj.getClass()) {
            result = false;
        }
        else {
            House other = (House) obj;
            if (!this.point.equals(other.point)) {
                result = false;
            }
            else if (!this.number.equals(other.number)) {
                result = false;
            }
            else if (!this.street.equals(other.street)) {
                result = false;
            }
        }

        return result;
    }

    @Override
    public String toString() {
        return ObjectStringifier.toDisplayString(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out as number, point, street; whatever rebuilds a House from the parcel must
        // read them in this same order.
        dest.writeString(this.number);
        dest.writeParcelable(this.point, flags);
        dest.writeParcelable(this.street, flags);
    }
}
