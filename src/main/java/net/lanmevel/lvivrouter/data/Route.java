/*
 * Describes one transit route by numeric id, display name and vehicle type, with a sort key taken
 * from the leading number of its name. Identity rests on id alone: equals and hashCode ignore name
 * and type, so two routes with the same id are equal even if their names differ. It is parcelable
 * and writes the type as its enum ordinal.
 */
package net.lanmevel.lvivrouter.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

import net.lanmevel.function.Preconditions;
import net.lanmevel.function.Strings;

public class Route implements Parcelable {
    public static final Comparator nameComparator;
    public static final Parcelable.Creator CREATOR;

    static {
        nameComparator = new RouteComparator();
        CREATOR = new RouteCreator();
    }

    final int id;
    final String name;
    final int sortKey;
    final RouteType type;

    public final String getName() {
        return name;
    }

    public final int getSortKey() {
        return sortKey;
    }

    public final RouteType getType() {
        return type;
    }

    public Route(int id, String name, RouteType type) {
        this.id = id;
        this.name = (String) Preconditions.checkNotNull(name);
        this.type = (RouteType) Preconditions.checkNotNull(type);
        // Derived from the name once, in the constructor, and kept; getSortKey returns this stored
        // value.
        this.sortKey = Strings.parseLeadingInt(name);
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
            Route other = (Route) obj;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        // The type is written as its ordinal, so the declaration order of RouteType constants is
        // part of the parcel format; reordering them changes which type a written number reads
        // back as.
        dest.writeInt(this.type.ordinal());
    }
}
