/*
 * Shows one or two transit routes on an offline map, with markers for the route endpoints, search
 * points and stops. onCreate reads the routes, route stops and points from the launching Intent,
 * starts two load tasks and builds the map view from files that MapStorage prepares. Results
 * arrive through setStops and drawRoutes, which can come in either order: each adds stop markers
 * only once both the stop lists and the overlay exist. Zooming needs both the route bounds from
 * drawRoutes and the view size from onWindowFocusChanged, so whichever of the two comes last
 * triggers zoomToRoutes.
 */
package net.lanmevel.lvivrouter.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.lanmevel.function.CollectionUtils;
import net.lanmevel.function.DeviceInfo;
import net.lanmevel.function.Preconditions;
import net.lanmevel.function.Throwables;
import net.lanmevel.function.Transformer;
import net.lanmevel.lvivrouter.data.Route;
import net.lanmevel.lvivrouter.data.RouteStop;
import net.lanmevel.lvivrouter.data.database.DatabaseProvider;
import net.lanmevel.lvivrouter.geo.GeoPoint;
import net.lanmevel.lvivrouter.geo.GeoUtils;
import net.lanmevel.lvivrouter.storage.MapStorage;

import ua.lviv.router.R;

public class MapRouterActivity extends org.mapsforge.android.maps.MapActivity {
	/**
	 * Indexed by a marker's position in routePoints: the first two points get "A" and "B", the
	 * third and fourth get "<=>", and any later point gets no label.
	 */
	private static final String[] markerLabels = {"A", "B", "<=>", "<=>"}; 
 	/**
 	 * Parallel to markerLabels; an index at or past its length gets no drawable.
 	 */
 	private static final int[] markerDrawables = new int[] {
 		R.drawable.marker_a, R.drawable.marker_b, 
 		R.drawable.marker_re, R.drawable.marker_re
 	};
	
	/**
	 * Converts the point lists read from the Intent into the map's point type.
	 */
	static final Transformer pointConverter= new GeoPointConverter();	
	
	/**
	 * onResume and onPause forward to this after calling super.
	 */
	private AsyncTaskManager mapLifecycle;
		
	private Route route1, route2;
	/**
	 * stops1 and stops2 stay null until setStops runs. routeStops1 and routeStops2 are either
	 * empty or hold at least two entries, since get(0) and get(1) are read whenever they are
	 * non-empty.
	 */
	private List stops1, stops2, routeStops1, routeStops2;	
	/**
	 * If routePoints arrives empty, drawRoutes replaces it with the first and last points of route
	 * 1.
	 */
	private List routePoints,searchPoints;	
	
	private org.mapsforge.android.maps.MapView mapView;
	
	/**
	 * Null until drawRoutes runs, and while it is null zoomToRoutes does nothing.
	 */
	private org.mapsforge.a.a_2 routeBounds;
	/**
	 * Set only after a zoom actually happened, so later focus gains don't re-zoom over the user's
	 * own panning.
	 */
	private boolean centered;
	/**
	 * Zero until the window first gains focus, because the view has no size before layout.
	 */
	private int viewWidth, viewHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		route1 = intent.getParcelableExtra("net.lanmevel.lvivrouter.intent.extra.route1");
		route2 = intent.getParcelableExtra("net.lanmevel.lvivrouter.intent.extra.route2");

		routeStops1 = intent.getParcelableArrayListExtra("net.lanmevel.lvivrouter.intent.extra.routeStops1");
		routeStops2 = intent.getParcelableArrayListExtra("net.lanmevel.lvivrouter.intent.extra.routeStops2");
		// Absent stop extras become empty lists, so the isEmpty checks in drawRoutes and
		// addStopMarkers need no null handling.
		if(routeStops1==null) routeStops1 = Collections.emptyList();
		if(routeStops2==null) routeStops2 = Collections.emptyList();
		
		ArrayList routePointList = intent.getParcelableArrayListExtra("net.lanmevel.lvivrouter.intent.extra.routePoints");
		ArrayList searchPointList = intent.getParcelableArrayListExtra("net.lanmevel.lvivrouter.intent.extra.searchPoints");
		// Both point extras pass through checkNotNull before conversion, so the Intent has to
		// carry them.
		routePoints = CollectionUtils.transformList((List) Preconditions.checkNotNull(routePointList), pointConverter);
		searchPoints = CollectionUtils.transformList((List) Preconditions.checkNotNull(searchPointList), pointConverter);
		
		DatabaseProvider dbProvider = DatabaseProvider.getInstance(this);
		
		mapLifecycle = AsyncTaskManager.create(this);
		new SortedRouteLoadTask(mapLifecycle, dbProvider).execute(route1, route2);
		new MapRouteLoadTask(mapLifecycle, dbProvider).execute(route1, route2);
		
		// FileNotFoundException is caught before IOException because it is a subclass. Each
		// failure is rethrown with device and storage details attached.
		try {
			MapStorage mapStorage = new MapStorage(this);
			File mapFile = mapStorage.prepareMap();
			File themeFile = mapStorage.getThemeFile();
						
			mapView = new org.mapsforge.android.maps.MapView(this, new org.mapsforge.android.maps.mapgenerator.databaserenderer.d());			
			mapView.setClickable(true);
			mapView.setBuiltInZoomControls(true);
			mapView.a(mapFile);
			mapView.getMapZoomControls().d();
			mapView.getMapZoomControls().c();
			mapView.setRenderTheme(themeFile);
			mapView.getMapScaleBar().b();
		}
		catch(RuntimeException re) {
			throw Throwables.wrapWithMessage("Unable to render map, debug: \n"+buildDebugInfo(), re);
		}
		catch(FileNotFoundException fnf) {
			throw Throwables.wrapWithMessage("Unable to access theme file, debug: \n"+buildDebugInfo(), fnf);
		}		
		catch(IOException ioe) {
			throw Throwables.wrapWithMessage("Resources files couldn't be extracted, debug: \n"+buildDebugInfo(), ioe);
		}
		
		// Reached only when map setup succeeded, since every catch rethrows.
		setContentView(mapView);
	}	


	/**
	 * Joins system info, storage info and a description of the map storage directory, one block
	 * per line, for the failure messages in onCreate.
	 */
	private String buildDebugInfo() {
		StringBuilder bld = new StringBuilder(128);
		bld.append(DeviceInfo.getSystemInfo("\n")).append('\n');
		bld.append(DeviceInfo.getStorageInfo("\n")).append('\n');			
		bld.append("files dir info:\n").append(new MapStorage(this).describeStorage());
		return bld.toString();
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		mapLifecycle.resume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();		
		mapLifecycle.pause();
	}
	
	
	@Override
	protected void onStart(){
		super.onStart();
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
	}
	
	
	/**
	 * The size is re-read on every focus gain. If the routes are not drawn yet, zoomToRoutes
	 * returns without setting centered, and drawRoutes zooms later because the size is now
	 * non-zero.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {	
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus) {
			viewWidth = mapView.getWidth();
			viewHeight = mapView.getHeight();
			if(!centered) {
				zoomToRoutes();
			}
		}
	}
	
	
	// Picks the largest zoom level (from 15 down to 12) at which the route bounds fit the view
	private void zoomToRoutes() {
		if(routeBounds!=null) {
			mapView.setCenter(routeBounds.a());
			// If no level from 15 down to 12 passes the test, the loop ends with zoom at 11. For
			// example, failing at 15 and passing at 14 leaves 14.
			byte zoom = 15;
			while(zoom>=12) {
				// Probes two opposite view corners, (0, viewHeight) and (viewWidth, 0), as they
				// would fall at the candidate zoom around the centre just set.
				org.mapsforge.a.b tl = pixelToGeoPoint(0, viewHeight, zoom);
				org.mapsforge.a.b br = pixelToGeoPoint(viewWidth, 0, zoom);
				
				boolean topLeftVisible = tl.a<=routeBounds.c && tl.b<=routeBounds.d;
				boolean bottomRightVisible = br.a>routeBounds.a && br.b>routeBounds.b;
				if(topLeftVisible && bottomRightVisible) {
					break;
				}
				--zoom;
			}
			// The change is passed as a difference from the current zoom: a target of 13 from 16
			// gives -3. Nothing is called when the zoom already matches.
			byte pos_zoom = mapView.getMapPosition().c();
			if(zoom!=pos_zoom) {
				int diff = zoom - pos_zoom;
				mapView.a((byte) diff,pos_zoom); 
			}
			centered = true;
		}
	}
	
	
	/**
	 * If drawRoutes has already added its overlay, which is the only overlay this class adds, the
	 * stop markers go straight onto it. Otherwise drawRoutes adds them when it runs.
	 */
	final void setStops(List stops1, List stops2) {		
		this.stops1 = stops1;
		this.stops2 = stops2;
		
		List overlays = mapView.getOverlays();
		if(!overlays.isEmpty()) {
			org.mapsforge.android.maps.b.a_2 overlay = (org.mapsforge.android.maps.b.a_2) overlays.get(0);
			addStopMarkers(overlay);
		}
	}
	
	
	final void drawRoutes(List routePoints1, List routePoints2) {
		boolean fullRouteMode;
		// An empty routePoints selects full-route mode: markers go on the ends of route 1 and the
		// bounds cover both routes. Otherwise the bounds cover only the given points. routePoints1
		// must be non-empty here.
		if(routePoints.isEmpty()) {
			routePoints = new ArrayList();
			routePoints.add(routePoints1.get(0));
			routePoints.add(routePoints1.get(routePoints1.size()-1));
			routeBounds = computeBounds(Arrays.asList(routePoints1, routePoints2));
			fullRouteMode = true;
		}
		else {
			routeBounds = computeBounds(Collections.singletonList(routePoints));
			fullRouteMode = false;
		}
		
		// Without a view size only the centre can be set; onWindowFocusChanged zooms later.
		if(viewWidth!=0 && viewHeight!=0) {
			zoomToRoutes();
		}
		else {
			mapView.setCenter(routeBounds.a());
		}
		
		org.mapsforge.android.maps.b.a_2 mapOverlay = new org.mapsforge.android.maps.b.a_2();
		
		Resources res = getResources();		
		
		Paint route1Paint, route1OutlinePaint;
		// Full routes are drawn solid with no outline. Proposed routes are dashed and outlined.
		if(fullRouteMode) {
			route1Paint = createRoutePaint(res.getColor(R.color.route_full_1), false);
			route1OutlinePaint = null;
		}
		else {
			route1Paint = createRoutePaint(res.getColor(R.color.route_proposed_1), true);
			route1OutlinePaint = createStrokePaint(res.getColor(R.color.route_proposed_outline_1));
		}
		// The first two route stops mark the section drawn at full strength; the rest of the line
		// is faded.
		if(!fullRouteMode && !routeStops1.isEmpty()) {
			RouteStop stop1 = (RouteStop) routeStops1.get(0); 
			RouteStop stop2 = (RouteStop) routeStops1.get(1);
			splitRouteAtStops(routePoints1, stop1, stop2, mapOverlay, route1Paint, route1OutlinePaint);
		}
		else {
			org.mapsforge.android.maps.b.k path = new org.mapsforge.android.maps.b.k(
					new org.mapsforge.a.b[][] {(org.mapsforge.a.b[]) CollectionUtils.toTypedArray(routePoints1, org.mapsforge.a.b.class)},
					route1Paint, route1OutlinePaint);
			mapOverlay.a(path);
		}
				
		if(!routePoints2.isEmpty()) {
			Paint route2Paint, route2OutlinePaint;
			if(fullRouteMode) {
				route2Paint = createRoutePaint(res.getColor(R.color.route_full_2), false);
				route2OutlinePaint = null;
			}
			else {
				route2Paint = createRoutePaint(res.getColor(R.color.route_proposed_2), true);
				route2OutlinePaint = createStrokePaint(res.getColor(R.color.route_proposed_outline_2));
			}
			if(!fullRouteMode && !routeStops2.isEmpty()) {
				RouteStop stop1 = (RouteStop) routeStops2.get(0); 
				RouteStop stop2 = (RouteStop) routeStops2.get(1);
				splitRouteAtStops(routePoints2, stop1, stop2, mapOverlay, route2Paint, route2OutlinePaint);
			}
			else {
				org.mapsforge.android.maps.b.k path = new org.mapsforge.android.maps.b.k(
						new org.mapsforge.a.b[][] {(org.mapsforge.a.b[]) CollectionUtils.toTypedArray(routePoints2, org.mapsforge.a.b.class)},
						route2Paint, route2OutlinePaint);
				mapOverlay.b(path);
			}
		}
		// For example, with three route points the markers are "A", "B" and "<=>", each with its
		// drawable.
		int markerIndex=0;
		for(org.mapsforge.a.b marker : (List<org.mapsforge.a.b>) routePoints) {
			String label = markerIndex<markerLabels.length ? markerLabels[markerIndex] : null;
			Drawable marker_drawable = markerIndex<markerDrawables.length ? org.mapsforge.android.maps.b.e.a(getResources().getDrawable(markerDrawables[markerIndex])) : null;
			mapOverlay.a(new org.mapsforge.android.maps.b.i(marker, label, null, marker_drawable));
			
			++markerIndex;
		}
		
		// Search points get bare markers with no label or drawable.
		for(org.mapsforge.a.b point : (List<org.mapsforge.a.b>) searchPoints) {			
			mapOverlay.a(new org.mapsforge.android.maps.b.i(point,null,null,null));
		}
		
		// Checks only stops1, because setStops assigns both lists together.
		if(stops1!=null) {
			addStopMarkers(mapOverlay);
		}		
		// Added last, so setStops never finds a half-built overlay.
		mapView.getOverlays().add(mapOverlay);		
	}
	
	
	// Splits the route into the part before the first stop, the part between the stops and the part after the second stop;
	// the outer parts are drawn with faded paints
	private static void splitRouteAtStops(List routePoints, RouteStop stop1, RouteStop stop2, 
			org.mapsforge.android.maps.b.a_2 mapOverlay, Paint routePaint, Paint outlinePaint) {
		
		// Each part can hold at most the whole route, so each list is sized to it.
		int initialCapacity = routePoints.size();
		
		List firstPartPoints = new ArrayList(initialCapacity); 
		List middlePartPoints = new ArrayList(initialCapacity);
		List lastPartPoints = new ArrayList(initialCapacity);
		
		// Stop distances are compared with running sums of distanceRaw over consecutive points, so
		// they have to be in the same units.
		int startDist = stop1.getDistance();
		int finishDist = stop2.getDistance();
		org.mapsforge.a.b startPoint = toMapPoint(stop1.getPoint());
		org.mapsforge.a.b finishPoint = toMapPoint(stop2.getPoint());
		
		// Starting prevPoint at the first point makes the first step measure from that point to
		// itself. routePoints must be non-empty.
		org.mapsforge.a.b prevPoint = (org.mapsforge.a.b) routePoints.get(0);
		int prevDist = 0;
		for(org.mapsforge.a.b point : (List<org.mapsforge.a.b>) routePoints) {
			int dist = prevDist + GeoUtils.distanceRaw(prevPoint.a(), prevPoint.b(), point.a(), point.b());
			
			// The start stop lies inside this segment. For startDist 100 and finishDist 300, with
			// prevDist 80 and dist 120, the stop point ends the first part and the middle gets the
			// stop point then the current point. With dist 350, the middle is just the two stop
			// points and the last part starts at the finish stop.
			if(prevDist<startDist && dist>startDist) {
				firstPartPoints.add(startPoint);
				middlePartPoints.add(startPoint);
				
				if(dist>finishDist) {
					middlePartPoints.add(finishPoint);
					lastPartPoints.add(finishPoint);
					lastPartPoints.add(point);					
				}
				else {
					middlePartPoints.add(point);
				}
			}			
			else if(prevDist<finishDist && dist>finishDist) {
				middlePartPoints.add(finishPoint);
				
				lastPartPoints.add(finishPoint);
				lastPartPoints.add(point);
			}
			else if(dist<=startDist) {
				firstPartPoints.add(point);
				if(dist==startDist) {
					middlePartPoints.add(startPoint);
				}
			}
			else if(dist>=finishDist) {
				lastPartPoints.add(point);
				if(dist==finishDist) {
					middlePartPoints.add(finishPoint);
				}
			}
			else {
				middlePartPoints.add(point);
			}
			
			prevPoint = point;
			prevDist = dist;
		}
		
		// outlinePaint is non-null here, because drawRoutes calls this method only in proposed
		// mode.
		Paint faintPaint = withHalfAlpha(routePaint);
		Paint faintOuterPaint = withHalfAlpha(outlinePaint);
		org.mapsforge.android.maps.b.k pathFaint1 = new org.mapsforge.android.maps.b.k(			
			new org.mapsforge.a.b[][] {(org.mapsforge.a.b[]) CollectionUtils.toTypedArray(firstPartPoints, org.mapsforge.a.b.class)},
				faintPaint,	faintOuterPaint);
	
		
		org.mapsforge.android.maps.b.k pathFaint2 = new org.mapsforge.android.maps.b.k(			
			new org.mapsforge.a.b[][] {(org.mapsforge.a.b[]) CollectionUtils.toTypedArray(lastPartPoints, org.mapsforge.a.b.class)},
				faintPaint, faintOuterPaint);
		
		org.mapsforge.android.maps.b.k pathColored = new org.mapsforge.android.maps.b.k(			
			new org.mapsforge.a.b[][] {(org.mapsforge.a.b[]) CollectionUtils.toTypedArray(middlePartPoints, org.mapsforge.a.b.class)},
				routePaint, outlinePaint);
		
		// A part with fewer than two points forms no line and is skipped. The middle part is
		// always added.
		if(firstPartPoints.size()>1) {
			mapOverlay.a(pathFaint1);
		}
		if(lastPartPoints.size()>1) {
			mapOverlay.a(pathFaint2);
		}
		mapOverlay.a(pathColored);
	}
	
	
	/**
	 * Keeps the RGB bits and halves the alpha. For example, 0xFF3366CC has alpha 0xFF, halved to
	 * 0x7F, giving 0x7F3366CC.
	 */
	private static Paint withHalfAlpha(Paint paint) {
		Paint result = new Paint(paint);
		int color = paint.getColor();
		
		int alpha = Color.alpha(color);
		alpha = (alpha>>1);
		color = ((color & 0x00FFFFFF) | (alpha << 24));
		result.setColor(color);		
		return result;
	}
	
	
	private void addStopMarkers(org.mapsforge.android.maps.b.a_2 mapOverlay) {
		Resources res = getResources();
		final int lineLength = res.getDimensionPixelSize(R.dimen.line_route_stop);
		final int radius = res.getDimensionPixelSize(R.dimen.radius_route_stop);
		final float lineWidth = res.getDimension(R.dimen.line_width_route_stop);
		
		Paint linePaint = new Paint();
		linePaint.setColor(res.getColor(R.color.line_route_stop));
		linePaint.setStrokeWidth(lineWidth);		
		linePaint.setStyle(Paint.Style.STROKE);
		
		Paint circlePaint1 = new Paint();
		circlePaint1.setColor(res.getColor(R.color.circle_route_stop_1));
		circlePaint1.setStyle(Paint.Style.FILL);
		
		Paint circlePaint2 = new Paint();
		circlePaint2.setColor(res.getColor(R.color.circle_route_stop_2));
		circlePaint2.setStyle(Paint.Style.FILL);
		
		Paint circleStroke = new Paint();
		circleStroke.setColor(res.getColor(R.color.circle_stroke_route_stop));
		circleStroke.setStrokeWidth(res.getDimensionPixelSize(R.dimen.circle_stroke_width_route_stop));
		circleStroke.setStyle(Paint.Style.STROKE);
		
		
		// With no route stops the window is 0 to Integer.MAX_VALUE, so every stop with a position
		// of 0 or more is drawn.
		int minPos1 = routeStops1.isEmpty() ? 0 : ((RouteStop) routeStops1.get(0)).getPosition();
		int maxPos1 = routeStops1.isEmpty() ? Integer.MAX_VALUE : ((RouteStop) routeStops1.get(1)).getPosition();
		
		for(RouteStop stop : (List<RouteStop>) stops1) {
			int pos = stop.getPosition();
			
			if(pos>=minPos1 && pos<=maxPos1) {
				// Stops at either end of the window get a zero-length line, so their circle sits
				// on the point; the stops in between are drawn offset along their angle.
				int len = (pos==minPos1 || pos==maxPos1) ? 0 : lineLength;
				org.mapsforge.android.maps.b.i marker = createStopMarker(stop, len, linePaint, radius, circlePaint1, circleStroke);
				mapOverlay.b(marker);
			}
		}
		
		int minPos2 = routeStops2.isEmpty() ? 0 : ((RouteStop) routeStops2.get(0)).getPosition();
		int maxPos2 = routeStops2.isEmpty() ? Integer.MAX_VALUE : ((RouteStop) routeStops2.get(1)).getPosition();
		
		for(RouteStop stop : (List<RouteStop>) stops2) {
			int pos = stop.getPosition();
			
			if(pos>=minPos2 && pos<=maxPos2) {
				int len = (pos==minPos2 || pos==maxPos2) ? 0 : lineLength;
				org.mapsforge.android.maps.b.i marker = createStopMarker(stop, len, linePaint, radius, circlePaint2, circleStroke);
				mapOverlay.b(marker);
			}
		}
	}
	
	
	/**
	 * Converts the stop angle from degrees and adds 0.5 before the int cast, which rounds positive
	 * offsets to the nearest pixel. For lineLength 20 at 90 degrees the offset is (0, 20). With
	 * radius 6 the bounds are w = max(6, 12) = 12 and h = max(26, 12) = 26.
	 */
	private org.mapsforge.android.maps.b.i createStopMarker(RouteStop stop, int lineLength, Paint linePaint, int circleRadius, Paint circlePaint, Paint circleStroke) {
		double angle = stop.getAngle() * (Math.PI/180);
		int offsetX = (int) (lineLength*Math.cos(angle) + 0.5);
		int offsetY = (int) (lineLength*Math.sin(angle) + 0.5);
		
		ZoomScaledCircleDrawable icon = new ZoomScaledCircleDrawable(
			mapView, offsetX, offsetY, linePaint, circleRadius, circlePaint, circleStroke);
		
		int w = Math.max(Math.abs(offsetX)+circleRadius, 2*circleRadius);
		int h = Math.max(Math.abs(offsetY)+circleRadius, 2*circleRadius);
		icon.setBounds(0, 0, w, h);		
		org.mapsforge.android.maps.b.i marker = new org.mapsforge.android.maps.b.i(toMapPoint(stop.getPoint()), null, null, icon);
		return marker;
	}
	
	
	/**
	 * An 8-pixel stroke with round joins, used as the outline of proposed routes.
	 */
	private static Paint createStrokePaint(int color) {
		Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outerPaint.setStyle(Paint.Style.STROKE);
		outerPaint.setColor(color);
		outerPaint.setStrokeWidth(8f);
		outerPaint.setStrokeJoin(Paint.Join.ROUND);
		return outerPaint;
	}
	
		
	/**
	 * Same stroke as createStrokePaint. The dashed variant draws 25 pixels on and 15 off.
	 */
	private static Paint createRoutePaint(int color, boolean dashedLine) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		paint.setStrokeWidth(8f);
		paint.setStrokeJoin(Paint.Join.ROUND);
		
		if(dashedLine) {
			paint.setPathEffect(new DashPathEffect(new float[] {25f, 15f},0f));
		}
		
		return paint;
	}
	

	/**
	 * Extremes start inverted so the first point replaces them; input with no points returns min
	 * values above max values. Null inner lists are skipped. Field a is taken as x and b as y.
	 */
	@SuppressWarnings("unchecked")
	private static org.mapsforge.a.a_2 computeBounds(List points) {
		int max_x = Integer.MIN_VALUE;
		int min_x = Integer.MAX_VALUE;
		int max_y = Integer.MIN_VALUE;
		int min_y = Integer.MAX_VALUE;
		
		for(List pathPoints : (List<List>) points) {
			if(pathPoints!=null) {
				for(org.mapsforge.a.b point : (List<org.mapsforge.a.b>) pathPoints) { 
					int x = point.a;
					int y = point.b;
					if(x<min_x) min_x = x;
					if(x>max_x) max_x = x;
					if(y<min_y) min_y = y;
					if(y>max_y) max_y = y;
				}
			}
		}
		return new org.mapsforge.a.a_2(min_x, min_y, max_x, max_y);
	}
	
	
	/**
	 * Uses the map's current centre, so zoomToRoutes calls setCenter before probing. The centre is
	 * offset by half the real view size to get the view's origin, and (x, y) is added to it at the
	 * given zoom.
	 */
	private org.mapsforge.a.b pixelToGeoPoint(float x, float y, int zoomLevel) {
		byte zoom = (byte) zoomLevel;
		org.mapsforge.a.b centerGeoPoint = mapView.getMapPosition().b().a;
		double px = org.mapsforge.a.f.c(centerGeoPoint.b(), zoom) - (mapView.getWidth() >> 1);
		double py = org.mapsforge.a.f.a(centerGeoPoint.a(), zoom) - (mapView.getHeight() >> 1);
		return new org.mapsforge.a.b(org.mapsforge.a.f.g(py + y, zoom), org.mapsforge.a.f.e(px + x, zoom));
	}
	
	
	/**
	 * Passes latitude first, then longitude.
	 */
	private static org.mapsforge.a.b toMapPoint(GeoPoint point) {
		return new org.mapsforge.a.b(point.getLatitude(), point.getLongitude());
	}
	
	
}
