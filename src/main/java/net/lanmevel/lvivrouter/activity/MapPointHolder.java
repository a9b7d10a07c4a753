/*
 * Holds the state of one route-end pin: its type, icon, on-screen image and drag state, which
 * starts as UNPLACED. The remaining fields stay null until set.
 */
package net.lanmevel.lvivrouter.activity;

import android.widget.ImageView;

final class MapPointHolder {
    final RouteEnd pointType;
    final int iconRes;
    final ImageView imageView;
    DragState state = DragState.UNPLACED;
    org.mapsforge.a.b mapItem;
    org.mapsforge.android.maps.b.i overlay;
    ImageView pinView;

    MapPointHolder(RouteEnd pointType, int iconRes, ImageView imageView) {
        this.pointType = pointType;
        this.iconRes = iconRes;
        this.imageView = imageView;
    }
}
