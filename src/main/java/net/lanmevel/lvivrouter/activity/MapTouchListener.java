/*
 * Passes every touch on a view to a GestureDetector and reports the event as consumed only when
 * the detector does.
 */
package net.lanmevel.lvivrouter.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class MapTouchListener implements View.OnTouchListener {
    final MapPointsActivity activity;
    final GestureDetector.OnGestureListener listener;
    final GestureDetector detector;

    MapTouchListener(MapPointsActivity activity, GestureDetector.OnGestureListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The activity serves as the detector's Context, and the listener receives the gestures
        // the detector recognises.
        detector = new GestureDetector(activity, listener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
