/*
 * Rebuilds a RouteStop from a parcel by reading id, route, position, point, distance, angle and
 * stationId in the order RouteStop.writeToParcel writes them, and supplies typed arrays of the
 * requested size for the parcel framework.
 */
package net.lanmevel.lvivrouter.data;

import android.os.Parcel;
import android.os.Parcelable;

import net.lanmevel.lvivrouter.geo.GeoPoint;

final class RouteStopCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int id = in.readInt();
        // The class loaders let readParcelable find the Route and GeoPoint classes when unpacking
        // the nested objects.
        Route route = in.readParcelable(Route.class.getClassLoader());
        int position = in.readInt();
        GeoPoint point = in.readParcelable(GeoPoint.class.getClassLoader());
        int distance = in.readInt();
        int angle = in.readInt();
        int stationId = in.readInt();
        return new RouteStop(id, route, position, point, distance, angle, stationId);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RouteStop[size];
    }
}
