/*
 * Map overlay that starts a marker drag when one of its items is tapped. The tap override stores
 * each tap's screen point in lastTapPoint before handing the tap to the library. The item callback
 * posts a MarkerPlacementRunnable to the main looper. That runnable reads lastTapPoint to inject
 * its DOWN event, so it depends on the tap override having stored it.
 */
package net.lanmevel.lvivrouter.activity;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

final class MapTapOverlay extends org.mapsforge.android.maps.b.c {
    final MapPointsActivity activity;
    Point lastTapPoint;

    MapTapOverlay(final MapPointsActivity mapPointsActivity) {
        this.activity = mapPointsActivity;
    }

    @Override
    protected boolean a(final int overlayItemIndex) {
        // execute on UI thread
        new Handler(Looper.getMainLooper()).post(new MarkerPlacementRunnable(this, overlayItemIndex));
        return true;
    }

    @Override
    public boolean a(final org.mapsforge.a.b geoPoint, final org.mapsforge.android.maps.MapView mapView) {
        // remember the tap point in screen pixels for the injected DOWN event
        lastTapPoint = mapView.getProjection().a(geoPoint, null);
        return super.a(geoPoint, mapView);
    }

    @Override
    public boolean b(final org.mapsforge.a.b geoPoint, final org.mapsforge.android.maps.MapView mapView) {
        return super.b(geoPoint, mapView);
    }
}
