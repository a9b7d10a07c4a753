package net.lanmevel.lvivrouter.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * GestureDetector also uses the listener for double taps when it implements OnDoubleTapListener.
 * onUp adds the UP hook.
 */
interface DragGestureListener extends GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
	/** Called with an UP event that the gesture detector did not consume. */
	public boolean onUp(final MotionEvent e);
}
