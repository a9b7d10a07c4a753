/*
 * Turns a tapped map marker into a drag in progress on the main thread. It finds the marker
 * through its MarkerItem and takes it off the map. It builds a pin ImageView for the marker and
 * marks it DRAGGING. The map view then gets a one-shot GestureTouchListener driven by a
 * PinDragListener. Finally, a synthetic DOWN event is dispatched to the marker layout at the point
 * where the finger touched.
 */
package net.lanmevel.lvivrouter.activity;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

final class MarkerPlacementRunnable implements Runnable {
    final MapTapOverlay owner;
    private final int index;

    MarkerPlacementRunnable(final MapTapOverlay mapTapOverlay, final int overlayItemIndex) {
        this.owner = mapTapOverlay;
        index = overlayItemIndex;
    }

    @Override
    public void run() {
        // The index comes from the overlay's item callback; each item in that overlay must be a
        // MarkerItem or this cast fails.
        final MarkerItem markerItem = (MarkerItem) owner.b(index);
        final MapPointHolder marker = markerItem.marker;

        // The marker leaves the map while it is dragged. onUp places it again.
        owner.activity.removeMarker(marker);

        final Point tapPoint = owner.activity.mapView.getProjection().a(marker.mapItem, null);

        final Drawable markerDrawable = owner.activity.getResources().getDrawable(marker.iconRes);

        RelativeLayout.LayoutParams markerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        markerParams.setMargins(tapPoint.x - markerDrawable.getIntrinsicWidth() / 2,
                tapPoint.y - markerDrawable.getIntrinsicHeight(), 0, 0);

        tapPoint.offset(-markerDrawable.getIntrinsicWidth() / 2,
                -markerDrawable.getIntrinsicHeight());
        tapPoint.set(0, 0);
        final ImageView pinView = new ImageView(owner.activity);
        pinView.setImageDrawable(markerDrawable);
        marker.pinView = pinView;
        marker.state = DragState.DRAGGING;
        // tapPoint was reset to (0, 0), so PinDragListener uses a zero origin and places the
        // crosshair at the raw touch coordinates. oneShot makes the listener ignore everything
        // after the first unconsumed UP.
        owner.activity.mapView.setOnTouchListener(
                new GestureTouchListener(owner.activity, new PinDragListener(owner.activity, marker, tapPoint),
                        /* oneShot= */true));

        // inject DOWN event
        final long time = SystemClock.uptimeMillis();
        // The DOWN uses lastTapPoint, where the finger actually touched, not the marker's
        // projected point. Down time and event time are equal, as for the start of a fresh
        // gesture.
        final MotionEvent event = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN,
                owner.lastTapPoint.x, owner.lastTapPoint.y, 0);
        owner.activity.markerLayout.dispatchTouchEvent(event);
        event.recycle();
    }
}
