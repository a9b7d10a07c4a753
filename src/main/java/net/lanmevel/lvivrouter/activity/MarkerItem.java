/*
 * Overlay item placed at the holder's mapItem that keeps the MapPointHolder, so
 * MarkerPlacementRunnable can recover the marker from a tapped item.
 */
package net.lanmevel.lvivrouter.activity;

import android.graphics.drawable.Drawable;

final class MarkerItem extends org.mapsforge.android.maps.b.i {
    final MapPointHolder marker;

    MarkerItem(final MapPointHolder marker, final Drawable drawable) {
        super(marker.mapItem, "", "", drawable);
        this.marker = marker;
    }
}
