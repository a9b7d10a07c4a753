/*
 * Extends the mapsforge MapView only to log each touch event under the "MAP" tag before the map
 * handles it. The three constructors pass their arguments straight to the matching MapView
 * constructors.
 */
package net.lanmevel.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import org.mapsforge.android.maps.MapView;
import org.mapsforge.android.maps.mapgenerator.MapGenerator;

public class ExtMapView extends MapView {
	public ExtMapView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	public ExtMapView(Context context) {
		super(context);
	}
	public ExtMapView(Context context, MapGenerator mapGenerator) {
		super(context, mapGenerator);
	}

    @Override public boolean onTouchEvent(MotionEvent event) {
        Log.d("MAP", "onTouch: " + event);
        return super.onTouchEvent(event);
    }
}
