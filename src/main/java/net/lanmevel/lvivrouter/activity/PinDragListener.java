package net.lanmevel.lvivrouter.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import ua.lviv.router.R;

/**
 * Gesture listener that drags a map point marker.
 * While dragging, it draws a crosshair and the marker icon on the overlay surface;
 * when the finger is lifted the marker is placed at the crosshair position.
 */
final class PinDragListener extends GestureDetector.SimpleOnGestureListener implements DragGestureListener {
    /**
     * Distance from the finger up to the crosshair intersection, so the crosshair stays visible
     * above the finger. The same amount is subtracted when the marker is finally placed.
     */
    private static final float MARKER_TOP_MARGIN_DP = 64;
    /**
     * Half of the blank gap left around the intersection on each of the four crosshair lines.
     */
    private static final float CROSSHAIR_GAP_DP = 32;

    final MapPointsActivity activity;
    private final MapPointHolder marker;
    private final Point anchor;

    /**
     * Touch coordinates are relative to the touched view. Adding baseX/baseY gives the position
     * drawn on the overlay and used for placement.
     */
    private int touchX, touchY;  // last gesture touch point
    private int baseX, baseY;  // origin added to the touch point
    private int mapWidth, mapHeight;  // map view size

    // crosshair drawing object constants
    private Paint paint;
    private Bitmap markerBitmap;
    private int bitmapWidth, bitmapHeight;
    private int verticalOffset;  // vertical leash between cross lines intersections and finger + act as margin
    private int gapPx;  // gap length / 2

    /** frame counters for debug */
    private int frameCount;
    private float avgFrameTime;  // in msec

    /**
     * Drag of the marker's own view: the origin is taken from the view's position at each DOWN.
     */
    PinDragListener(final MapPointsActivity mapActivity, final MapPointHolder marker) {
        this(mapActivity, marker, null);
    }

    /**
     * With an anchor, the origin is fixed to it and the crosshair is drawn already at DOWN. The dp
     * constants are converted once and truncated; at density 1.5 they give 96 px and 48 px.
     */
    PinDragListener(final MapPointsActivity mapActivity, final MapPointHolder marker, final Point anchor) {
        this.activity = mapActivity;

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        verticalOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MARKER_TOP_MARGIN_DP, dm);
        gapPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CROSSHAIR_GAP_DP, dm);

        this.marker = marker;
        this.anchor = anchor;

        // prepare crosshair drawing object
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);  // in pixels
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(false);

        // load cursor
        markerBitmap = BitmapFactory.decodeResource(activity.getResources(), marker.iconRes);
        bitmapWidth = markerBitmap.getWidth();
        bitmapHeight = markerBitmap.getHeight();
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        if (anchor == null) {  // drag of the marker view itself
            final ImageView markerView = marker.imageView;
            baseX = markerView.getLeft();
            baseY = markerView.getTop();

        } else {  // drag started from a given anchor point
            baseX = anchor.x;
            baseY = anchor.y;
        }

        // Read at every DOWN so the crosshair lines span the current layout size.
        mapWidth = activity.markerLayout.getWidth();
        mapHeight = activity.markerLayout.getHeight();

        touchX = (int) e.getX();
        touchY = (int) e.getY();

        if (anchor != null) {  // draw the crosshair right away
            final Canvas canvas = activity.overlayHolder.lockCanvas();
            // The surface may not be ready. DOWN is still consumed so that the following SCROLL
            // and UP events arrive.
            if (canvas == null) {
                return true;
            }

            clearCanvas(canvas);
            drawCrosshair(canvas);

            activity.overlayHolder.unlockCanvasAndPost(canvas);
        }

        return true;
    }

    /**
     * Acts only in DRAGGING, which is reached after the first scroll or set directly by
     * MarkerPlacementRunnable. It always reports the UP as consumed.
     */
    @Override
    public boolean onUp(final MotionEvent e) {
        if (marker.state == DragState.DRAGGING) {
            final Canvas canvas = activity.overlayHolder.lockCanvas();
            // The canvas is posted even if clearing throws, so the surface is not left locked. A
            // surface that isn't ready gives no canvas and has nothing to clear.
            if (canvas != null) {
                try {
                    clearCanvas(canvas);
                } finally {
                    activity.overlayHolder.unlockCanvasAndPost(canvas);
                }
            }

            // Same formula as drawCrosshair, so the marker lands on the last drawn intersection.
            // Touch (100, 300), base (20, 40) and offset 96 give (120, 244).
            final float markerPointX = e.getX() + baseX;
            final float markerPointY = e.getY() + baseY - verticalOffset;
            activity.placeMarkerAt(marker, markerPointX, markerPointY);
            // From here on, touches on the marker view go to the map gesture listener instead of
            // this drag listener.
            marker.imageView.setOnTouchListener(
                    new MapTouchListener(activity, new MapPointsGestureListener(activity, marker)));

            marker.imageView.setImageResource(R.drawable.shape_cross);
            marker.state = DragState.PLACED;
        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Double tap places the marker at the map centre, ignoring where the finger is.
     */
    @Override
    public boolean onDoubleTap(final MotionEvent e) {
        final org.mapsforge.a.b center = activity.mapView.getMapPosition().a();
        marker.imageView.setOnTouchListener(
                new MapTouchListener(activity, new MapPointsGestureListener(activity, marker)));

        marker.imageView.setImageResource(R.drawable.shape_cross);
        marker.state = DragState.PLACED;
        activity.placeMarker(marker, center);
        return true;
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        // The first scroll blanks the view. From then on the icon exists only as the bitmap drawn
        // on the overlay.
        if (marker.state == DragState.UNPLACED) {
            // hide the marker view while the marker is dragged
            marker.imageView.setImageDrawable(null);
            marker.state = DragState.DRAGGING;
        }

        touchX = (int) e2.getX();
        touchY = (int) e2.getY();

        final Canvas canvas = activity.overlayHolder.lockCanvas();
        // When no canvas is available the frame is skipped. The touch point is already updated, so
        // the next frame catches up.
        if (canvas != null) {
            // measure frame draw time
            long startTime = SystemClock.uptimeMillis();
            clearCanvas(canvas);
            drawCrosshair(canvas);

            activity.overlayHolder.unlockCanvasAndPost(canvas);
            long drawTime = SystemClock.uptimeMillis() - startTime;
            // Running mean: an average of 10 over 3 frames plus a new 14 gives (14 + 30) / 4 = 11.
            avgFrameTime = (drawTime + avgFrameTime * frameCount) / (frameCount + 1);
            frameCount += 1;
        }

        return true;
    }

    /**
     * Four segments leave a 2*gapPx blank around the intersection. The icon is drawn with its
     * bottom centre on the intersection; a 48 px wide icon starts 24 px left of it.
     */
    private void drawCrosshair(final Canvas canvas) {
        final Path path = new Path();

        final int absoluteX = touchX + baseX;
        final int absoluteY = touchY + baseY - verticalOffset;  // from touch point and up
        path.moveTo(absoluteX, 0);
        path.lineTo(absoluteX, absoluteY - gapPx);
        path.moveTo(absoluteX, absoluteY + gapPx);
        path.lineTo(absoluteX, mapHeight);

        path.moveTo(0, absoluteY);
        path.lineTo(absoluteX - gapPx, absoluteY);
        path.moveTo(absoluteX + gapPx, absoluteY);
        path.lineTo(mapWidth, absoluteY);

        canvas.drawPath(path, paint);
        canvas.drawBitmap(markerBitmap,
                absoluteX - (bitmapWidth >> 1),
                absoluteY - bitmapHeight, paint
        );
    }

    /**
     * CLEAR zeroes every pixel including alpha. Drawing transparent in the default mode would
     * leave the previous frame visible.
     */
    private static void clearCanvas(final Canvas canvas) {
        // clear it by setting all to transparent
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }
}
