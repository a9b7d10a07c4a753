/*
 * Describes a taxi service by name, priority and a list of phone entries, each a Pair of a type
 * string and a number string. Equality and hashing depend on the name alone, null included, so
 * priority and phones never tell two taxis apart. Parceling writes the name, the priority, the
 * phone count and then each pair's two strings, and the Parcel constructor reads them back in that
 * order.
 */
package net.lanmevel.lvivrouter.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import net.lanmevel.util.Pair;

public class Taxi implements Parcelable {
    public static final Parcelable.Creator CREATOR;

    static {
        CREATOR = new TaxiCreator();
    }

    /**
     * These fields are not final, but the shown code assigns them only in the two constructors.
     */
    String name;
    int priority;
    List phoneNumbers;

    public final String getName() {
        return name;
    }

    public final List getPhoneNumbers() {
        return phoneNumbers;
    }

    public final int getPriority() {
        return priority;
    }

    public Taxi(String name, int priority, List phoneNumbers) {
        this.name = name;
        this.priority = priority;
        this.phoneNumbers = phoneNumbers;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Taxi [name=").append(this.name).append(", priority=").append(this.priority).append(", phoneNumbers=").append(this.phoneNumbers).append("]");
        return builder.toString();
    }

    @Override
    public int hashCode() {
        return this.name == null ? 0 : this.name.hashCode();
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
            Taxi other = (Taxi)obj;
            if (this.name == null) {
                if (other.name != null) {
                    result = false;
                }
            }
            else if (!this.name.equals(other.name)) {
                result = false;
            }
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.priority);
        // The count goes first so the reader knows how many string pairs follow and can size its
        // list; phoneNumbers must be non-null and hold only Pairs of Strings, or the casts below
        // fail.
        dest.writeInt(this.phoneNumbers.size());

        for (Object item : this.phoneNumbers) {
            Pair phone = (Pair) item;
            dest.writeString((String)phone.first);
            dest.writeString((String)phone.second);
        }

    }

    Taxi(Parcel in) {
        this.name = in.readString();
        this.priority = in.readInt();
        int phonesCount = in.readInt();
        ArrayList phones = new ArrayList(phonesCount);

        for(int i = 0; i < phonesCount; ++i) {
            // Type before number, matching the write order of first then second.
            String phoneNumberType = in.readString();
            String phoneNumber = in.readString();
            Pair phone = Pair.of(phoneNumberType, phoneNumber);
            phones.add(phone);
        }

        this.phoneNumbers = phones;
    }
}
