/*
 * Represents one stop of a route: its id, owning route, position along the route, map point,
 * distance, angle and a station id. Identity is the id alone, and the constructor stores every
 * argument without null checks. Stops are parceled field by field and rebuilt by RouteStopCreator,
 * while positionComparator orders them by position.
 */
package net.lanmevel.lvivrouter.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

import net.lanmevel.lvivrouter.geo.GeoPoint;
import net.lanmevel.lvivrouter.geo.Located;

public class RouteStop implements Parcelable, Located {
    public static final Comparator positionComparator;
    public static final Parcelable.Creator CREATOR;

    static {
        positionComparator = new RouteStopComparator();
        CREATOR = new RouteStopCreator();
    }

    final int id;
    final Route route;
    /**
     * This is the value RouteLine.isStopAt compares against entry start indexes and the value
     * positionComparator sorts by.
     */
    final int position;
    final GeoPoint point;
    final int distance;
    final int angle;
    /**
     * stationId has no getter but is still written to and read back from the parcel.
     */
    final int stationId;

    public final Route getRoute() {
        return route;
    }

    public final int getPosition() {
        return position;
    }

    @Override
    public final GeoPoint getPoint() {
        return point;
    }

    public final int getDistance() {
        return distance;
    }

    public final int getAngle() {
        return angle;
    }

    public RouteStop(int id, Route route, int position, GeoPoint point, int distance, int angle, int stationId) {
        this.id = id;
        this.route = route;
        this.position = position;
        this.point = point;
        this.distance = distance;
        this.angle = angle;
        this.stationId = stationId;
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
            RouteStop other = (RouteStop) obj;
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
        // RouteStopCreator reads these seven values in exactly this order, so any write added,
        // removed or moved here must be mirrored there.
        dest.writeInt(this.id);
        dest.writeParcelable(this.route, flags);
        dest.writeInt(this.position);
        dest.writeParcelable(this.point, flags);
        dest.writeInt(this.distance);
        dest.writeInt(this.angle);
        dest.writeInt(this.stationId);
    }
}
