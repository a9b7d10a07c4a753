package net.lanmevel.lvivrouter.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Passes touch events to a gesture detector and reports UP events it did not consume
 * to the drag listener. In one-shot mode all events after the first such UP are ignored.
 */
final class GestureTouchListener implements View.OnTouchListener {
    final MapPointsActivity activity;
    final DragGestureListener dragListener;
    final GestureDetector detector;
    final boolean oneShot;

    /** disables any further events */
    boolean consumed;

    /**
     * Not one-shot: keeps handling gestures indefinitely.
     */
    GestureTouchListener(final MapPointsActivity activity, final DragGestureListener dragListener) {
        this(activity, dragListener, false);
    }

    /**
     * In one-shot mode the first unconsumed UP disables this listener, and every later event is
     * refused with false.
     */
    GestureTouchListener(final MapPointsActivity activity, final DragGestureListener dragListener,
                         final boolean oneShot) {
        this.activity = activity;
        this.dragListener = dragListener;

        detector = new GestureDetector(activity, dragListener);
        // A held finger would otherwise turn into a long press, after which the detector stops
        // reporting scrolls.
        detector.setIsLongpressEnabled(false);

        this.oneShot = oneShot;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
	    if (consumed) {
		    return false;
	    }
	    
        // The mask removes the pointer index bits so the comparison with ACTION_UP works.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        boolean handled = detector.onTouchEvent(event);

        // An UP ending a scroll is not consumed by the detector. A fast release reports a fling,
        // and SimpleOnGestureListener's onFling returns false, so that UP still reaches onUp.
        if (!handled && action == MotionEvent.ACTION_UP) {
            handled = dragListener.onUp(event);

            this.consumed = oneShot;
        }

        return handled;
    }
}
