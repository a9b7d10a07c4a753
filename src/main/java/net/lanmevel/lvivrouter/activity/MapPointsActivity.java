/*
 * Shows a mapsforge map on which the user places the route's start and end points with two
 * draggable pins. onCreate prepares the map and theme files through MapStorage, configures the
 * MapView, and turns any setup failure into an unchecked exception carrying device, storage and
 * file details from buildDebugInfo. Each pin gets a MapPointHolder for its route end and a touch
 * listener. placeMarkerAt turns screen pixels into a map position, and placeMarker draws the
 * point's icon on the shared MapTapOverlay, keeping the item on the holder so removeMarker can
 * take it off. A transparent SurfaceView is set to draw above the map.
 */
package net.lanmevel.lvivrouter.activity;

import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import net.lanmevel.lvivrouter.storage.MapStorage;
import net.lanmevel.function.DeviceInfo;
import net.lanmevel.function.Reflection;
import net.lanmevel.function.Throwables;

import org.mapsforge.android.maps.MapActivity;
import org.mapsforge.android.maps.MapView;

import ua.lviv.router.R;

public class MapPointsActivity extends MapActivity {
    
    MapView mapView;
    ImageView toMarker;
    ImageView fromMarker;
    RelativeLayout markerLayout;
    SurfaceView overlaySurface;
    SurfaceHolder overlayHolder;
    
    /**
     * Single overlay that holds the marker items for both pins.
     */
    MapTapOverlay markerOverlay;
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_points);
        try {
            MapStorage mapFiles = new MapStorage(this);
            File mapFile = mapFiles.prepareMap();
            File theme = mapFiles.getThemeFile();
            mapView = (MapView) findViewById(R.id.mapView1);
            mapView.setClickable(true);
            mapView.setBuiltInZoomControls(true);
            mapView.a(mapFile);
            mapView.getMapZoomControls().d();
            mapView.getMapZoomControls().c();
            mapView.setRenderTheme(theme);
            mapView.getMapScaleBar().b();
            mapView.getFileSystemTileCache().b();
        } catch (RuntimeException e) {
            // Failures from the map library are rethrown with device and storage details attached,
            // so a crash report shows the environment.
            throw Throwables.wrapWithMessage(
                    "Unable to render map, debug: \n" +
                    buildDebugInfo(), e);
        } catch (FileNotFoundException e) {
            throw Throwables.wrapWithMessage(
                    "Unable to access theme file, debug: \n" +
                    buildDebugInfo(), e);
        } catch (IOException e) {
            throw Throwables.wrapWithMessage(
                    "Resources files couldn't be extracted, debug: \n" +
                    buildDebugInfo(), e);
        }
        markerLayout = (RelativeLayout) findViewById(R.id.layMapPoints);
        fromMarker = (ImageView) findViewById(R.id.imgMarkerFrom);
        toMarker = (ImageView) findViewById(R.id.imgMarkerTo);
        // Each holder pairs a route end with its icon and pin view; the same iconRes sets both the
        // pin image here and the map marker in placeMarker.
        MapPointHolder from = new MapPointHolder(RouteEnd.FROM, R.drawable.marker_from, fromMarker);
        MapPointHolder to   = new MapPointHolder(RouteEnd.TO, R.drawable.marker_to, toMarker);

        fromMarker.setImageResource(from.iconRes);
        toMarker.setImageResource(to.iconRes);

        fromMarker.setOnTouchListener(
                new GestureTouchListener(this, new PinDragListener(this, from)));
        toMarker.setOnTouchListener(
                new GestureTouchListener(this, new PinDragListener(this, to)));
        markerOverlay = new MapTapOverlay(this);
        mapView.getOverlays().add(markerOverlay);
        overlaySurface = (SurfaceView) findViewById(R.id.surfaceView);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            // setZOrderOnTop is unavailable before API 8, set the window type via reflection
            Reflection.invokeMethod(Reflection
                    .getAccessibleMethod(SurfaceView.class, "setWindowType", int.class),
                    overlaySurface, Integer.valueOf(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL));
        } else {
            overlaySurface.setZOrderOnTop(true);
        }
        // The transparent pixel format lets the map show through this surface, which sits on top
        // of it.
        overlaySurface.getHolder().setFormat(PixelFormat.TRANSPARENT);
        overlaySurface.setVisibility(View.VISIBLE);
        overlayHolder = overlaySurface.getHolder();
        overlayHolder.setFormat(PixelFormat.TRANSPARENT);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
    

    
    /**
     * Stores latLong and the new marker on the holder before adding it, so removeMarker removes
     * exactly this item; the holder keeps only its latest marker, so removeMarker has to come
     * before placing the same point again.
     */
    final void placeMarker(final MapPointHolder point, final org.mapsforge.a.b latLong) {
        Drawable image = org.mapsforge.android.maps.b.e.a(
                this.getResources().getDrawable(point.iconRes));
        point.mapItem = latLong;
        final MarkerItem marker = new MarkerItem(point, image);
        point.overlay = marker;
        markerOverlay.a(marker);
    }
    
    final void placeMarkerAt(final MapPointHolder point, final float x, final float y) {
        // Touch coordinates are rounded to whole pixels, e.g. (10.6, 20.4) becomes (11, 20),
        // before they are passed to the map projection.
        org.mapsforge.a.b latLong = mapView.getProjection().a(Math.round(x), Math.round(y));
        placeMarker(point, latLong);
    }
    
    final void removeMarker(final MapPointHolder point) {
        markerOverlay.b(point.overlay);
    }
    
    /**
     * Builds the text for the exception messages in onCreate and uses its own MapStorage, because
     * the one in onCreate is local to the try block.
     */
    private String buildDebugInfo() {
        StringBuilder sb = new StringBuilder(128);
        final String sep = "\n";
        sb.append(DeviceInfo.getSystemInfo(sep)).append('\n');
        sb.append(DeviceInfo.getStorageInfo(sep)).append('\n');
        sb.append("files dir info:\n");
            MapStorage resolver = new MapStorage(this);
            sb.append(resolver.describeStorage());
        return sb.toString();
    }
}
