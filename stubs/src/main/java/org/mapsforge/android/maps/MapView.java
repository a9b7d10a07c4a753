// Stand-in for the mapsforge 0.3.0 map view (not served by any registry): keeps file, centre, zoom and overlays, passes long presses to item overlays; renders nothing.
package org.mapsforge.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.mapsforge.android.maps.mapgenerator.FileSystemTileCache;
import org.mapsforge.android.maps.mapgenerator.MapGenerator;

public class MapView extends View {
	/** Zoom level until a screen zooms; chosen by the stand-in. */
	private static final byte DEFAULT_ZOOM_LEVEL = 14;

	private final MapGenerator mapGenerator;
	private final List<Object> overlays = new ArrayList<Object>();
	private final MapZoomControls mapZoomControls = new MapZoomControls();
	private final MapScaleBar mapScaleBar = new MapScaleBar();
	private final FileSystemTileCache fileSystemTileCache = new FileSystemTileCache();
	private final Projection projection = new Projection(this);
	private final GestureDetector gestureDetector;

	private File mapFile;
	private File renderTheme;
	private boolean builtInZoomControls;
	private org.mapsforge.a.b center = new org.mapsforge.a.b(0, 0);
	private byte zoomLevel = DEFAULT_ZOOM_LEVEL;

	public MapView(final Context context) {
		this(context, null, new org.mapsforge.android.maps.mapgenerator.databaserenderer.d());
	}

	public MapView(final Context context, final AttributeSet attributeSet) {
		this(context, attributeSet, new org.mapsforge.android.maps.mapgenerator.databaserenderer.d());
	}

	public MapView(final Context context, final MapGenerator mapGenerator) {
		this(context, null, mapGenerator);
	}

	/**
	 * Any Context is accepted here, while mapsforge's MapView throws IllegalArgumentException
	 * unless the context is a MapActivity.
	 */
	private MapView(final Context context, final AttributeSet attributeSet, final MapGenerator mapGenerator) {
		super(context, attributeSet);
		this.mapGenerator = mapGenerator;
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(final MotionEvent event) {
				return true;
			}

			@Override
			public void onLongPress(final MotionEvent event) {
				final org.mapsforge.a.b point = projection.a((int) event.getX(), (int) event.getY());
				for (int index = overlays.size() - 1; index >= 0; --index) {
					final Object overlay = overlays.get(index);
					if (overlay instanceof org.mapsforge.android.maps.b.c
							&& ((org.mapsforge.android.maps.b.c) overlay).a(point, MapView.this)) {
						return;
					}
				}
			}
		});
	}

	/** A long press is passed, as the point under it, to the item overlays, topmost first, until one handles it. */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Only stored in this stub, while mapsforge's MapView shows or hides its zoom controls with
	 * it.
	 */
	public void setBuiltInZoomControls(final boolean enabled) {
		builtInZoomControls = enabled;
	}

	/** Sets the map file. */
	public void a(final File file) {
		mapFile = file;
	}

	/** @throws FileNotFoundException when the theme is not a readable file */
	public void setRenderTheme(final File file) throws FileNotFoundException {
		if (!file.isFile() || !file.canRead()) {
			throw new FileNotFoundException("not a readable file: " + file);
		}
		renderTheme = file;
	}

	public MapZoomControls getMapZoomControls() {
		return mapZoomControls;
	}

	public MapScaleBar getMapScaleBar() {
		return mapScaleBar;
	}

	public FileSystemTileCache getFileSystemTileCache() {
		return fileSystemTileCache;
	}

	/** The overlays in drawing order; callers add to it directly. */
	public List<Object> getOverlays() {
		return overlays;
	}

	public void setCenter(final org.mapsforge.a.b point) {
		center = point;
	}

	/** @return a snapshot of the current centre and zoom level */
	public MapPosition getMapPosition() {
		return new MapPosition(center, zoomLevel);
	}

	/** Changes the zoom level by zoomLevelDiff; the start scale is for an animation, which is not played. */
	public void a(final byte zoomLevelDiff, final float zoomStart) {
		// No bounds are kept in this stub, so the byte can wrap. Mapsforge's MapView keeps the
		// zoom level between its minimum and maximum.
		zoomLevel = (byte) (zoomLevel + zoomLevelDiff);
	}

	public Projection getProjection() {
		return projection;
	}
}
