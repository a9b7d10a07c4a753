/*
 * Lists every route grouped by vehicle type, with one tab button per type. onCreate starts
 * RouteListLoadTask, whose routes reach loadRoutes; that method groups them by type and starts
 * loading labels for the end stops. onStopsLoaded stores those labels, hides the spinner and fills
 * the list for selectedType. A tab click changes selectedType and refreshes the label, the buttons
 * and the list. A map click opens the map for a group's pair of routes.
 */
package net.lanmevel.lvivrouter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.analytics.tracking.android.EasyTracker;

import net.lanmevel.function.CollectionUtils;
import net.lanmevel.lvivrouter.activity.results.RouteResultsAdapter;
import net.lanmevel.lvivrouter.app.AppSettings;
import net.lanmevel.lvivrouter.app.LanguageSettings;
import net.lanmevel.lvivrouter.data.PlaceLabel;
import net.lanmevel.lvivrouter.data.Route;
import net.lanmevel.lvivrouter.data.RouteLine;
import net.lanmevel.lvivrouter.data.RouteStop;
import net.lanmevel.lvivrouter.data.RouteType;
import net.lanmevel.lvivrouter.data.database.DatabaseProvider;
import net.lanmevel.lvivrouter.geo.GeoPoint;
import net.lanmevel.util.Pair;

import ua.lviv.router.R;

public class RoutesListActivity extends BaseActivity {

	/**
	 * Covers bus, tram and trolleybus, which are the types the tabs can select.
	 */
	private static final Map<RouteType,Integer> typeLabels = new HashMap<RouteType,Integer>();
	static {
		typeLabels.put(RouteType.BUS, R.string.txtBuses);
		typeLabels.put(RouteType.TRAM, R.string.txtTrams);
		typeLabels.put(RouteType.TROLLEYBUS, R.string.txtTrolleybuses);
	}

	/**
	 * updateTypeButtons walks these entries to mark only the button of selectedType.
	 */
	private static final Map<RouteType,Integer> typeButtonIds = new HashMap<RouteType, Integer>();
	static {
		typeButtonIds.put(RouteType.BUS, R.id.btnBuses);
		typeButtonIds.put(RouteType.TRAM, R.id.btnTrams);
		typeButtonIds.put(RouteType.TROLLEYBUS, R.id.btnTrolleybuses);
	}
	
	/* Components */
	private ExpandableListView routesList;
	private TextView typeLabelView;
	private ProgressBar progressBar;
	
	/* Services */
	private DatabaseProvider dataStore;
	private LanguageSettings appConfig;
	private OptionsMenuHandler optionsHandler;
	
	/* State */
	private RouteType selectedType = RouteType.BUS;
	/**
	 * Stays null until loadRoutes runs. updateProgress treats null as still loading, and
	 * showRoutesForType does nothing while it is null.
	 */
	private Map<RouteType,Collection<RouteLine>> routesByType;
	/**
	 * Stays null until onStopsLoaded, and the list is first filled only after it is set.
	 */
	private Map<RouteStop,PlaceLabel> stopLabels;

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.routes);
		
		dataStore = DatabaseProvider.getInstance(this);
		appConfig = AppSettings.getInstance(this).settings;
		optionsHandler = new OptionsMenuHandler(appConfig);

		routesList = (ExpandableListView)findView(R.id.lstRoutes);
		progressBar = (ProgressBar)findView(R.id.prgCircle);
		typeLabelView = (TextView)findView(R.id.txtRouteType);

		new RouteListLoadTask(this, dataStore).execute(appConfig.getLanguage());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// selectedType outlives a pause, so the label and buttons are synced with it again on each
		// resume.
		updateTypeLabel();
		updateTypeButtons();

		new DelayTask(this).execute(1000L);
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
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return optionsHandler.onCreateOptionsMenu(this, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (optionsHandler.onOptionsItemSelected(this, item)) return true;
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		optionsHandler.onActivityResult(this, requestCode, resultCode, data);
	}

	public void onMapClick(View view) {
		// The tag holds the group index, and the adapter returns that group's pair of RouteLine
		// entries.
		int groupIndex = (Integer)view.getTag();
		RouteResultsAdapter adapter = (RouteResultsAdapter)routesList.getExpandableListAdapter();
		Pair pair = adapter.getRouteGroup(groupIndex);
		
		Route r1 = ((RouteLine) pair.first).getRoute();
		Route r2 = ((RouteLine) pair.second).getRoute();
		
		String extStorageState = Environment.getExternalStorageState();
		if (!extStorageState.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, R.string.msgSDCardRequired, Toast.LENGTH_LONG).show();
			
		} else {
			Intent intent = new Intent("net.lanmevel.lvivrouter.intent.action.MAP");

			intent.putExtra("net.lanmevel.lvivrouter.intent.extra.route1", r1);
			// route2 is added only when the second route exists and is a different object from the
			// first, compared by reference.
			if (r2 != null && r2 != r1) 
				intent.putExtra("net.lanmevel.lvivrouter.intent.extra.route2", r2);
			// Empty point lists make the map show only the routes, with no search markers.
			intent.putExtra("net.lanmevel.lvivrouter.intent.extra.routePoints", new ArrayList<GeoPoint>());
			intent.putExtra("net.lanmevel.lvivrouter.intent.extra.searchPoints", new ArrayList<GeoPoint>());
			
			startActivity(intent);
		}
		
		// The event is sent even when the storage check stopped the map from opening.
		String label = new StringBuilder(r1.getType().name()).append(' ').append(r1.getName()).toString();
		EasyTracker.getTracker().sendEvent("routes_list", "map_click", label, 0L);
	}

	public void onTabClick(View view) {
		// The tag must be the exact name of a RouteType constant, or valueOf throws
		// IllegalArgumentException.
		selectedType = RouteType.valueOf((String)view.getTag());
		updateTypeLabel();
		updateTypeButtons();
		showRoutesForType();
	}
	
	final void loadRoutes(Collection<RouteLine> routes) {
		routesByType = new HashMap<RouteType, Collection<RouteLine>>();
		// groupBy fills routesByType keyed by each route's type. The list is not shown here but
		// only once the stop labels arrive.
		CollectionUtils.groupBy(routes, new RouteTypeMapper(), routesByType);

		// Each route adds its first and last stop, so capacity is twice the route count. Shared
		// termini collapse into one entry.
		Set<RouteStop> stops = new HashSet<RouteStop>(routes.size() * 2);
		for (RouteLine route : routes) {
			List<RouteStop> arr = route.getStops();
			stops.add((RouteStop) CollectionUtils.first(arr));
			stops.add((RouteStop) CollectionUtils.last(arr));
		}
		EndStopLabelsTask task = new EndStopLabelsTask(this, dataStore, appConfig.getLanguage());
		task.execute(stops);
	}

	final void onStopsLoaded(Map<RouteStop,PlaceLabel> stopLabels) {
		this.stopLabels = stopLabels;
		updateProgress();
		showRoutesForType();
	}

	final void updateProgress() {
		if (routesByType == null) {
			progressBar.setVisibility(View.VISIBLE);
		} else 
			progressBar.setVisibility(View.GONE);
	}
	
	private void showRoutesForType() {
		if (routesByType != null) {
			// A type that has no routes gives null here, and that null is passed to the adapter as
			// it is.
			Collection<RouteLine> routes = routesByType.get(selectedType);
			routesList.setAdapter(new RouteResultsAdapter(this, routes, stopLabels));
		}
	}
	
	private void updateTypeLabel() {
		typeLabelView.setText(typeLabels.get(selectedType));
	}
	
	private void updateTypeButtons() {
		for (RouteType type : typeButtonIds.keySet()) {
			ImageButton btn = (ImageButton)findView(typeButtonIds.get(type));
			if (type == selectedType) {
				btn.setSelected(true);
			} else {
				btn.setSelected(false);
			}
			// Invalidating the background makes its drawable redraw for the changed selected
			// state.
			btn.getBackground().invalidateSelf();
		}
	}
}
