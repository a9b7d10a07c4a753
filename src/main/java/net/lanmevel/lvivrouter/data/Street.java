/*
 * Holds a street's id, name and representative map point; name and point are required. Identity is
 * the id alone, so two Street objects with the same id but different names compare equal and hash
 * alike. It is parcelable, and alongside the data sit a name key transformer and a factory for
 * locale-aware name ordering.
 */
package net.lanmevel.lvivrouter.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import net.lanmevel.function.Preconditions;
import net.lanmevel.function.Transformer;
import net.lanmevel.lvivrouter.geo.GeoPoint;
import net.lanmevel.lvivrouter.geo.Located;

public class Street implements Parcelable, Located {
    public static final Transformer nameKey;
    public static final Parcelable.Creator CREATOR;

    static {
        nameKey = new StreetNameFunction();
        CREATOR = new StreetCreator();
    }

    final int id;
    final String name;
    final GeoPoint point;

    public final String getName() {
        return name;
    }

    @Override
    public final GeoPoint getPoint() {
        return point;
    }

    public Street(int id, String name, GeoPoint point) {
        this.id = id;
        this.name = (String) Preconditions.checkNotNull(name);
        this.point = (GeoPoint) Preconditions.checkNotNull(point);
    }

    @Override
    public int hashCode() {
        return this.id;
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
            Street other = (Street) obj;
            if (this.id != other.id) {
                result = false;
            }
        }

        return result;
    }

    @Override
    public String toString() {
        return ObjectStringifier.toDisplayString(this);
    }

    public static Comparator collator(Locale locale) {
        // Collator implements Comparator, so the result compares strings by the locale's collation
        // rules rather than by raw character codes.
        return Collator.getInstance(locale);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as id, name, point; whatever reads a Street back from the parcel must take them
        // in this same order.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeParcelable(this.point, flags);
    }
}
