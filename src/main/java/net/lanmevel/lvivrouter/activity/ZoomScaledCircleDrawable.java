/*
 * Draws a line from the top-left corner of its bounds to an offset point, then a filled and
 * outlined circle centred there. The offset and radius are scaled by the map's current zoom level.
 * The map view is held through a WeakReference, so the drawable does not keep it alive; once it is
 * gone, the unscaled sizes are used.
 */
package net.lanmevel.lvivrouter.activity;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

final class ZoomScaledCircleDrawable extends Drawable {
    final WeakReference<org.mapsforge.android.maps.MapView> mapRef;

    /**
     * offsetX and offsetY place the circle centre relative to the bounds' top-left corner; they
     * and radius are in canvas units at zoom factor 1.
     */
    final int offsetX;
    final int offsetY;
    final int radius;

    final Paint linePaint;
    final Paint fillPaint;
    final Paint strokePaint;
    final RectF ovalBounds;

    ZoomScaledCircleDrawable(final org.mapsforge.android.maps.MapView mapView,
                             final int offsetX, final int offsetY, final Paint linePaint,
                             final int radius, final Paint fillPaint, final Paint strokePaint) {
        this.mapRef = new WeakReference<org.mapsforge.android.maps.MapView>(mapView);

        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.linePaint = linePaint;
        this.radius = radius;
        this.fillPaint = fillPaint;
        this.strokePaint = strokePaint;

        this.ovalBounds = new RectF();
    }

    @Override
    public void draw(final Canvas canvas) {
        final Rect bounds = getBounds();
        final org.mapsforge.android.maps.MapView mapView = mapRef.get();
        final float zoomFactor;
        if (mapView == null) {
            zoomFactor = 1;
        } else {
            final byte zoomLevel = mapView.getMapPosition().c();
            // Zoom steps: up to 13 gives 0.75, 14 to 16 gives 1, 17 to 18 gives 1.25, and above 18
            // gives 1.5.
            if (zoomLevel <= 13) {
                zoomFactor = 0.75f;
            } else if (zoomLevel <= 16) {
                zoomFactor = 1;
            } else if (zoomLevel <= 18) {
                zoomFactor = 1.25f;
            } else {
                zoomFactor = 1.5f;
            }
        }

        // Example: offset (10, -20) and radius 8 at zoom 17 give a centre 12.5 right and 25 up
        // from the corner, with radius 10.
        final float scaledOriginX = offsetX * zoomFactor;
        final float scaledOriginY = offsetY * zoomFactor;
        final float scaledRadius = radius * zoomFactor;
        
        // The line runs from the bounds' corner to the circle centre and is drawn first, so the
        // circle covers its end.
        canvas.drawLine(bounds.left, bounds.top, bounds.left + scaledOriginX, bounds.top + scaledOriginY, linePaint);
        ovalBounds.left = bounds.left + scaledOriginX - scaledRadius;
        ovalBounds.right = bounds.left + scaledOriginX + scaledRadius;
        ovalBounds.top = bounds.top + scaledOriginY - scaledRadius;
        ovalBounds.bottom = bounds.top + scaledOriginY + scaledRadius;
        canvas.drawOval(ovalBounds, fillPaint);
        // The outline is drawn one unit inside the fill's oval, so it sits just within the filled
        // edge.
        ovalBounds.inset(1, 1);
        canvas.drawOval(ovalBounds, strokePaint);
    }

    @Override
    public int getOpacity() {
        // Only the line and circle are painted, so the rest of the bounds stays see-through.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Alpha and colour filter requests are ignored; the drawable always paints with the Paint
     * objects it was given.
     */
    @Override
    public void setAlpha(final int alpha) {
    }

    @Override
    public void setColorFilter(final ColorFilter cf) {
    }
}
