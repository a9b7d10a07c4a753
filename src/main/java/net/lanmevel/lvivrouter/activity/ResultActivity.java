/*
 * Shows the transit routes found for an origin address and an optional destination address.
 * onCreate reads the search input from intent extras, starts one search task chosen by the place
 * types and, at the same time, a task that saves the search to history. The search results come
 * back through showNearbyRoutes, showThroughRoutes or showConnectiveRoutes, which install a
 * ResultAdapter and start detail loads; applyStopLabels and applySegmentPaths then push extra data
 * into that adapter, so they must run after a show method. The click handlers open the map,
 * feedback, dialer or a new search, and each one also sends an analytics event.
 */
package net.lanmevel.lvivrouter.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.analytics.tracking.android.EasyTracker;

import net.lanmevel.function.CollectionUtils;
import net.lanmevel.lvivrouter.activity.results.ResultAdapter;
import net.lanmevel.lvivrouter.app.AppSettings;
import net.lanmevel.lvivrouter.app.LanguageSettings;
import net.lanmevel.lvivrouter.data.AddressJoiner;
import net.lanmevel.lvivrouter.data.House;
import net.lanmevel.lvivrouter.data.Route;
import net.lanmevel.lvivrouter.data.RouteStop;
import net.lanmevel.lvivrouter.data.Street;
import net.lanmevel.lvivrouter.data.database.DatabaseProvider;
import net.lanmevel.lvivrouter.geo.GeoPoint;
import net.lanmevel.lvivrouter.c.a.HistoryDatabase;
import net.lanmevel.lvivrouter.routing.LegChain;
import net.lanmevel.lvivrouter.routing.RouteLeg;
import net.lanmevel.lvivrouter.routing.RouteStopRef;
import net.lanmevel.lvivrouter.routing.SegmentPath;

import ua.lviv.router.R;

public class ResultActivity extends BaseActivity {
	
	/* Components */
	ExpandableListView resultList;
	private TextView addressAView;
	private TextView addressBView;
	private ProgressBar progressBar;
	
	/* Services */
	private DatabaseProvider dataStore;
	private LanguageSettings appConfig;
	private OptionsMenuHandler menuHelper;
	
	/* Data */
	private Street streetA, streetB;
	/**
	 * Index of the expanded result group, where -1 means none. Within this class it is only read:
	 * onFeedbackClick skips the route label while it is negative, and onMapClick compares it with
	 * a button's btnMap tag.
	 */
	int expandedGroupIndex = -1;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.results);
		
		resultList = (ExpandableListView)findView(R.id.lstResults);
		addressAView = (TextView)findView(R.id.txtAddressA);
		addressBView = (TextView)findView(R.id.txtAddressB);
		progressBar = (ProgressBar)findView(R.id.prgCircle);
		
		dataStore = DatabaseProvider.getInstance(this);
		appConfig = AppSettings.getInstance(this).settings;
		menuHelper = new OptionsMenuHandler(appConfig);
		
		Intent intent = getIntent();
		ArrayList<GeoPoint> allA = intent.getParcelableArrayListExtra("net.lanmevel.lvivrouter.intent.extra.allA");
		ArrayList<GeoPoint> allB = intent.getParcelableArrayListExtra("net.lanmevel.lvivrouter.intent.extra.allB");
		
		streetA = intent.getParcelableExtra("net.lanmevel.lvivrouter.intent.extra.streetA");
		streetB = intent.getParcelableExtra("net.lanmevel.lvivrouter.intent.extra.streetB");
		House houseA = intent.getParcelableExtra("net.lanmevel.lvivrouter.intent.extra.houseA");
		House houseB = intent.getParcelableExtra("net.lanmevel.lvivrouter.intent.extra.houseB");
		String streetTextA = intent.getStringExtra("net.lanmevel.lvivrouter.intent.extra.streetTextA");
		String streetTextB = intent.getStringExtra("net.lanmevel.lvivrouter.intent.extra.streetTextB");
		String houseTextA = intent.getStringExtra("net.lanmevel.lvivrouter.intent.extra.houseTextA");
		String houseTextB = intent.getStringExtra("net.lanmevel.lvivrouter.intent.extra.houseTextB");
		
		// The extra holds an enum ordinal. A missing extra defaults to 0, which is the first
		// constant, and an ordinal past the end throws ArrayIndexOutOfBoundsException.
		PlaceType typeA = PlaceType.values()[intent.getIntExtra("net.lanmevel.lvivrouter.intent.extra.typeA", 0)];
		PlaceType typeB = PlaceType.values()[intent.getIntExtra("net.lanmevel.lvivrouter.intent.extra.typeB", 0)]; 
		
		// With no destination, the search runs from A alone. A house or estimated house searches
		// from the first point of allA, so allA must not be empty; otherwise routes are searched
		// by streetA. With a destination, StreetRouteSearchTask gets a street only for an endpoint
		// without a house, and null for it otherwise.
		if (typeB == PlaceType.NONE) {
			if (typeA == PlaceType.HOUSE || typeA == PlaceType.ESTIMATED_HOUSE)
				new PointsRouteSearchTask(this, dataStore).execute(allA.get(0));
			else
				new StreetSearchTask(this, dataStore).execute(streetA);
			addressBView.setVisibility(View.GONE);
		} else
			new StreetRouteSearchTask(this, dataStore, 
						houseA == null ? streetA : null, 
						houseB == null ? streetB : null)
					.execute(allA, allB);
			
		// History is saved whatever the search returns, in parallel with it.
		HistoryDatabase historyDb = HistoryDatabase.getInstance(this);
		new SaveHistoryTask(this, historyDb, dataStore, streetA, houseTextA, streetB, houseTextB)
			.execute(appConfig.getLanguage());
		
		// The B text is set even when its view was hidden above, when it only has origin data.
		addressAView.setText(AddressJoiner.join(streetTextA, houseTextA));
		addressBView.setText(AddressJoiner.join(streetTextB, houseTextB));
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
		return menuHelper.onCreateOptionsMenu(this, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (menuHelper.onOptionsItemSelected(this, item)) return true;
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		menuHelper.onActivityResult(this, requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		EasyTracker.getTracker().sendEvent("search_result", "go_back_click", "", 0L);
		super.onBackPressed();
	}
	
	public void onNewSearchClick(View view) {
		EasyTracker.getTracker().sendEvent("search_result", "new_search_click", "", 0L);
		
		Intent intent = new Intent("net.lanmevel.lvivrouter.intent.action.MAIN");
		// CLEAR_TOP with SINGLE_TOP reuses the existing main screen and drops the screens above
		// it, so Back does not return to these results.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	public void onFeedbackClick(View view) {
		EasyTracker.getTracker().sendEvent("feedback", "feedback_opened", "", 0L);
		
		// Stays empty when no group is expanded. For a leg it becomes a label such as "TR5+12":
		// tram 5, then bus 12 after the transfer. Any other entry sends its plain route name
		// without a type prefix.
		String route = "";
		if (expandedGroupIndex >= 0) {
			RouteStopRef src = (RouteStopRef)resultList.getExpandableListAdapter().getGroup(expandedGroupIndex);
			
			if (src instanceof RouteLeg) {
				RouteLeg leg = (RouteLeg)src;
				
				if (leg == null) 
					route = "";
				else {
					StringBuilder sb = new StringBuilder();
					appendRouteLabel(leg.getRoute(), sb);
					if (leg.getNextLeg() != null) {
						sb.append('+');
						appendRouteLabel(leg.getNextLeg().getRoute(), sb);
					}
					route = sb.toString();
				}
	        	
			} else
				route = src.getRoute().getName();
			
		}

		Intent intent = new Intent("net.lanmevel.lvivrouter.intent.action.FEEDBACK");
		intent.putExtra("act", getClass().getName());
		// The feedback screen receives the route text as a one-element string array.
		intent.putExtra("net.lanmevel.lvivrouter.intent.extra.other", new String[] { route });
		startActivity(intent);
	}
	
	public void onMapClick(View view) {
		RouteStopRef src = (RouteStopRef)view.getTag();
		// Integer.equals is false for a missing tag, so needLoc is true only when this button's
		// btnMap tag equals the expanded group index. It is sent as event value 1 or 0.
		boolean needLoc = Integer.valueOf(expandedGroupIndex).equals(view.getTag(R.id.btnMap));
		
		Route r1 = src.getRoute();
		String routeLabel = new StringBuilder(r1.getType().name()).append(' ').append(r1.getName()).toString();
		EasyTracker.getTracker().sendEvent("search_result", "map_click", routeLabel, needLoc ? 1L : 0L);
		
		// Never filled, so the map always receives an empty search point list.
		ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
		String extStorageState = Environment.getExternalStorageState();
		// The map needs mounted external storage. Without it, only a toast is shown and no screen
		// opens.
		if (!extStorageState.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, R.string.msgSDCardRequired, Toast.LENGTH_LONG).show();
			
		} else {
			Intent intent = new Intent("net.lanmevel.lvivrouter.intent.action.MAP");
			intent.putExtra("net.lanmevel.lvivrouter.intent.extra.route1", src.getRoute());
			if (src instanceof LegChain) {
				RouteStopRef next = ((LegChain)src).getNext();
				if (next != null)
					intent.putExtra("net.lanmevel.lvivrouter.intent.extra.route2", next.getRoute());
			}
			
			ArrayList<GeoPoint> routePts = new ArrayList<GeoPoint>();
			ArrayList<RouteStop> routeStops1 = new ArrayList<RouteStop>();
			ArrayList<RouteStop> routeStops2 = new ArrayList<RouteStop>();
			
			// The stops are ordered boarding, final destination, transfer alight, transfer board.
			// For leg A→B followed by C→D, the points are [A, D, B, C], routeStops1 is [A, B] and
			// routeStops2 is [C, D]. An entry that is not a RouteLeg sends only its own stop point
			// and two empty stop lists.
			routePts.add(src.getStop().getPoint());
			
			if (src instanceof RouteLeg) {
				RouteLeg leg = (RouteLeg)src;
				RouteLeg nextLeg = leg.getNextLeg();
				routeStops1.add(leg.getStop());
				routeStops1.add(leg.getTo());
				if (nextLeg == null)
					routePts.add(leg.getTo().getPoint());
				else {
					routePts.add(nextLeg.getTo().getPoint());
					routePts.add(leg.getTo().getPoint());
					routePts.add(nextLeg.getStop().getPoint());
					routeStops2.add(nextLeg.getStop());
					routeStops2.add(nextLeg.getTo());
				}
			}
			
			intent.putExtra("net.lanmevel.lvivrouter.intent.extra.routeStops1", routeStops1);
			intent.putExtra("net.lanmevel.lvivrouter.intent.extra.routeStops2", routeStops2);
			intent.putExtra("net.lanmevel.lvivrouter.intent.extra.routePoints", routePts);
			intent.putExtra("net.lanmevel.lvivrouter.intent.extra.searchPoints", points);
			
			startActivity(intent);
		}
	}
	
	public void onExpandTaxiClick(View view) {
		View btn = view.findViewById(R.id.btn_expand_taxi);

		// The tag holds the group index. The button's selected state mirrors whether the group is
		// expanded, and only expanding sends an analytics event.
		int groupIndex = (Integer)btn.getTag();
		if (resultList.isGroupExpanded(groupIndex)) {
			resultList.collapseGroup(groupIndex);
			btn.setSelected(false);
		} else {
			resultList.expandGroup(groupIndex);
			btn.setSelected(true);

			EasyTracker.getTracker().sendEvent("taxi", "taxi_expand", "", 0L);
		}
	}
	
	public void onTaxiClick(View view) {
		String phone = (String)view.getTag(R.id.tag_taxi_phone);
		Integer pos = (Integer)view.getTag(R.id.tag_taxi_phone_position);
		Integer priority = (Integer)view.getTag(R.id.tag_taxi_priority);
		
		Intent intent = new Intent(Intent.ACTION_DIAL);
		// Uri.encode escapes the number for the tel: URI. ACTION_DIAL opens the dialer with the
		// number filled in but does not place the call.
		intent.setData(Uri.parse("tel:" + Uri.encode(phone)));
		startActivity(intent);
		
		EasyTracker.getTracker().sendEvent("taxi", "taxi_click", String.valueOf(priority), 0L);
		EasyTracker.getTracker().sendEvent("taxi", "taxi_click_position", String.valueOf(pos), 0L);
	}
	
	/**
	 * Installs the adapter and hides the spinner before starting RouteDetailsTask, so the list
	 * appears at once and details arrive later.
	 */
	final void showNearbyRoutes(List<? extends RouteStopRef> routes, List streetScores) {
		EasyTracker.getTracker().sendEvent("search_result", "routes_found", "nearby", (long)routes.size());
		
		resultList.setAdapter(ResultAdapter.ofNearby(this, routes, streetScores));
		resultList.setOnGroupClickListener(new GroupClickListener(this));
		progressBar.setVisibility(View.GONE);
		
		// A pre-sized RouteStopRef array gives toArray the element type that the task's varargs
		// execute needs.
		RouteStopRef[] arr = new RouteStopRef[routes.size()];
		RouteDetailsTask task = new RouteDetailsTask(this, dataStore, appConfig.getLanguage(), streetA);
		task.execute(routes.toArray(arr));
	}
	
	final void showThroughRoutes(List<? extends RouteStopRef> routes, List streetScores) {
		EasyTracker.getTracker().sendEvent("search_result", "routes_found", "through", (long)routes.size());
		
		// When no through routes are found, this falls back to the point search, now over every
		// point of allA rather than only the first.
		if (routes.isEmpty()) {
			Intent intent = getIntent();
			ArrayList<GeoPoint> allA = intent.getParcelableArrayListExtra("net.lanmevel.lvivrouter.intent.extra.allA");
			new PointsRouteSearchTask(this, dataStore).execute(CollectionUtils.toTypedArray(allA, GeoPoint.class));
			
		} else {
			resultList.setAdapter(ResultAdapter.ofRoutes(this, routes, streetScores));
			resultList.setOnGroupClickListener(new GroupClickListener(this));
			progressBar.setVisibility(View.GONE);
			
			RouteStopRef[] arr = new RouteStopRef[routes.size()];
			RouteDetailsTask task = new RouteDetailsTask(this, dataStore, appConfig.getLanguage(), streetA);
			task.execute(routes.toArray(arr));
		}
	}
	
	final void showConnectiveRoutes(List<? extends RouteLeg> routeLegs, List streetScores) {
		EasyTracker.getTracker().sendEvent("search_result", "routes_found", "connective", (long)routeLegs.size());
		
		resultList.setAdapter(ResultAdapter.ofLegs(this, routeLegs, streetScores));
		resultList.setOnGroupClickListener(new GroupClickListener(this));
		progressBar.setVisibility(View.GONE);
		
		RouteStopRef[] arr = new RouteStopRef[routeLegs.size()];
		RouteDetailsTask routeTask = new RouteDetailsTask(this, dataStore, appConfig.getLanguage(), streetA);
		routeTask.execute(routeLegs.toArray(arr));

		// A HashSet collects each distinct stop once, even when legs share stops. It holds every
		// leg's boarding and alighting stop, plus the second leg's stops for transfers, and their
		// labels load in a separate task.
		Set<RouteStop> stops = new HashSet<RouteStop>();
		for (RouteLeg leg : routeLegs) {
			RouteLeg next = leg.getNextLeg();

			stops.add(leg.getStop());
			if (next == null) {
				stops.add(leg.getTo());
			} else {
				stops.add(leg.getTo());
				stops.add(next.getStop());
				stops.add(next.getTo());
			}
		}
		
		StopLabelsLoadTask stopTask = new StopLabelsLoadTask(this, dataStore, appConfig.getLanguage());
		stopTask.execute(stops);
	}

	/**
	 * Assumes one of the show methods has already installed a ResultAdapter.
	 */
	final void applyStopLabels(Map stopLabels) {
		ResultAdapter adapter = (ResultAdapter)resultList.getExpandableListAdapter();
		adapter.addPlaces(stopLabels);
	}
	
	/**
	 * Has the same precondition as applyStopLabels: a ResultAdapter must already be installed, or
	 * the cast or the call fails.
	 */
	final void applySegmentPaths(Map<RouteStopRef,SegmentPath> paths) {
		ResultAdapter adapter = (ResultAdapter)resultList.getExpandableListAdapter();
		adapter.addLegs(paths);
	}

	/**
	 * Buses and unknown types get the bare name, trams get a "TR" prefix and trolleybuses get
	 * "TB". The same builder is returned for chaining.
	 */
	private static StringBuilder appendRouteLabel(Route route, StringBuilder sb) {
		switch (route.getType()) {
		case BUS:
			return sb.append(route.getName());
		case TRAM:
			return sb.append("TR").append(route.getName());
		case TROLLEYBUS:
			return sb.append("TB").append(route.getName());
		default:
			return sb.append(route.getName());
		}
	}
}
