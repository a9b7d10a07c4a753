/*
 * Resets a route-end pin when its image is single-tapped: it reinstalls the drag touch handling,
 * restores the icon, marks it UNPLACED and asks the activity to remove its marker.
 */
package net.lanmevel.lvivrouter.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class MapPointsGestureListener extends GestureDetector.SimpleOnGestureListener implements GestureDetector.OnGestureListener {
    final MapPointsActivity activity;
    private final MapPointHolder holder;

    public MapPointsGestureListener(MapPointsActivity mapPointsActivity, MapPointHolder holder) {
        this.activity = mapPointsActivity;
        this.holder = holder;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // A fresh PinDragListener is installed so the pin can be dragged onto the map again after
        // the reset.
        holder.imageView.setOnTouchListener(
                new GestureTouchListener(activity, new PinDragListener(activity, holder)));
        holder.imageView.setImageResource(holder.iconRes);
        holder.state = DragState.UNPLACED;
        activity.removeMarker(holder);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }
}
