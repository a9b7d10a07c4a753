/*
 * The screen where a user enters a start and a destination, each as a street plus a house number,
 * and starts a route search. On creation it loads the street list in the background through
 * AsyncTaskManager; setupAdapters installs the street lists, and choosing a street starts
 * HouseListTask, whose list setupHouseAdapter attaches to the matching house field. The chosen
 * Street and House objects live as view tags. These tags are the shared state that is saved,
 * restored, swapped and read by buildSelection. onSearchClick resolves both ends into SearchQuery
 * values and starts the search intent.
 */
package net.lanmevel.lvivrouter.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.Editable;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import net.lanmevel.components.ExtendedAutoComplete;
import net.lanmevel.components.WordPrefixArrayAdapter;
import net.lanmevel.function.DebugMode;
import net.lanmevel.function.Strings;
import net.lanmevel.lvivrouter.activity.results.StreetAdapter;
import net.lanmevel.lvivrouter.activity.results.HouseAdapter;
import net.lanmevel.lvivrouter.app.AppSettings;
import net.lanmevel.lvivrouter.app.LanguageSettings;
import net.lanmevel.lvivrouter.data.House;
import net.lanmevel.lvivrouter.data.Street;
import net.lanmevel.lvivrouter.data.database.DatabaseProvider;
import net.lanmevel.lvivrouter.translit.Language;
import net.lanmevel.lvivrouter.update.UpdateHelper;

import ua.lviv.router.R;

public class SearchActivity extends Activity {
	
	/**
	 * Street fields for the start and the destination; each holds the chosen Street as its view
	 * tag.
	 */
	private ExtendedAutoComplete autocompleteFrom;
	private ExtendedAutoComplete autocompleteTo;
	/**
	 * House-number fields paired with the street fields above; each holds the chosen House as its
	 * tag and gets its adapter only once a house list has loaded.
	 */
	private AutoCompleteTextView houseNumberFrom;
	private AutoCompleteTextView houseNumberTo;
	/**
	 * Container that takes focus in onResume and onSwapClick, drawing focus away from the input
	 * fields.
	 */
	private View layout;
	
	private AppSettings appContainer;
	private LanguageSettings preferences;
	
	private DatabaseProvider database;
	/**
	 * Set only in the main branch of onCreate; onResume and onPause pass the activity's state to
	 * it.
	 */
	private AsyncTaskManager taskManager;
	private OptionsMenuHandler optionsMenu;
	
	private Language language;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        appContainer = AppSettings.getInstance(this);
        preferences = appContainer.settings;
        language = preferences.getLanguage();
        
        // The main branch needs a saved language and a launch that does not use the platform's
        // main action; otherwise the user goes through StartupActivity, which asks for a language
        // if needed and then starts the app's own MAIN action.
        if (language != null && !getIntent().getAction().equals(Intent.ACTION_MAIN)) {
        	
        	// The chosen language's locale is applied before setContentView inflates the layout.
        	DebugMode.applyLocale(this, language.getLocale());
        	
        	setRequestedOrientation(orientationFor(getResources().getConfiguration()));
        	setContentView(R.layout.search);
        
	        taskManager = AsyncTaskManager.create(this);
	        optionsMenu = new OptionsMenuHandler(preferences);
	        database = DatabaseProvider.getInstance(this);
	        
	        // The street list loads in the background while the views are wired up below.
	        StreetListLoadTask task = new StreetListLoadTask(taskManager, database);
	        task.execute(language);
	        
	        layout = findViewById(R.id.layA);
	        
	        autocompleteFrom = (ExtendedAutoComplete )findViewById(R.id.autStreetA);
	        autocompleteTo = (ExtendedAutoComplete )findViewById(R.id.autStreetB);
	        houseNumberFrom = (AutoCompleteTextView )findViewById(R.id.autHouseA);
	        houseNumberTo = (AutoCompleteTextView )findViewById(R.id.autHouseB);
	        
	        // One remap table, built once, is shared by the watchers of both street fields.
	        SparseArray<CharSequence> remap = buildKeyboardRemap();
	        autocompleteFrom.addTextChangedListener(new SpanReplacementWatcher(autocompleteFrom, remap));
	        autocompleteTo.addTextChangedListener(new SpanReplacementWatcher(autocompleteTo, remap));
	        
	        houseNumberFrom.setValidator(new LeadingZeroValidator());
	        houseNumberTo.setValidator(new LeadingZeroValidator());
	        
	        autocompleteFrom.setOnDrawableClickListener(new SearchViewListener(this));
	        autocompleteTo.setOnDrawableClickListener(new SearchViewListener(this));
	        
	        //LVIV ROUTER SPECIFIC
	        final Button btnDonate = (Button )findViewById(R.id.btnDonate);
	        // Only Ukrainian users see the donate button; layouts without that button are skipped.
	        if (language != Language.UKRAINIAN && btnDonate != null) {
	        	btnDonate.setVisibility(View.GONE);
	        }       
	        
	        UpdateHelper.notifyUpdateAvailable(this, language);
	        
        } else {
        	startActivity(new Intent(this, StartupActivity.class));
        	finish();
        }
    }
    
    /**
     * With a hardware keyboard exposed (HARDKEYBOARDHIDDEN_NO) the screen follows the sensor; any
     * other keyboard state, including undefined, locks it to portrait.
     */
    private static int orientationFor(Configuration configuration) {
		return configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO 
				  ? ActivityInfo.SCREEN_ORIENTATION_SENSOR 
				  : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}
    
    /**
     * Re-applies the orientationFor rule when the configuration changes while the activity keeps
     * running, such as when a hardware keyboard is opened or closed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);

    	int currentOrientation = getRequestedOrientation();
    	int newOrientation = orientationFor(newConfig);
		if (newOrientation != currentOrientation) {
    		setRequestedOrientation(newOrientation);
    	}
    }
    
    /**
     * Refills both ends from the Street, House and display-text extras of a new intent. A missing
     * street extra clears that end along with its house field; otherwise the texts and tags are
     * set and that street's house list is loaded again.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
    	
    	final Street streetA = intent.getParcelableExtra("net.lanmevel.lvivrouter.intent.extra.streetA");
    	final Street streetB = intent.getParcelableExtra("net.lanmevel.lvivrouter.intent.extra.streetB");
    	final House houseA = intent.getParcelableExtra("net.lanmevel.lvivrouter.intent.extra.houseA");
    	final House houseB = intent.getParcelableExtra("net.lanmevel.lvivrouter.intent.extra.houseB");
    	
    	final String streetAText = intent.getStringExtra("net.lanmevel.lvivrouter.intent.extra.streetTextA");
    	final String streetBText = intent.getStringExtra("net.lanmevel.lvivrouter.intent.extra.streetTextB");
    	final String houseAText = intent.getStringExtra("net.lanmevel.lvivrouter.intent.extra.houseTextA");
    	final String houseBText = intent.getStringExtra("net.lanmevel.lvivrouter.intent.extra.houseTextB");
    	
    	// House adapters are dropped first, so neither house field keeps a list from a previous
    	// street until HouseListTask delivers the new one.
    	disableAdapter(houseNumberFrom);
    	disableAdapter(houseNumberTo);
    	
    	if (streetA == null) {
    		clearField(autocompleteFrom);
    	} else {
    		autocompleteFrom.setText(streetAText);
    		houseNumberFrom.setText(houseAText);
    		autocompleteFrom.setTag(streetA);
    		houseNumberFrom.setTag(houseA);
    		// The task is keyed by the street field's id, which setupHouseAdapter uses to pick the
    		// matching house field.
    		HouseListTask task = new HouseListTask(taskManager, database, autocompleteFrom.getId());
    		task.execute(streetA);
    	}
    	
    	if (streetB == null) {
    		clearField(autocompleteTo);
    	} else {
    		autocompleteTo.setText(streetBText);
    		houseNumberTo.setText(houseBText);
    		autocompleteTo.setTag(streetB);
    		houseNumberTo.setTag(houseB);
    		HouseListTask task = new HouseListTask(taskManager, database, autocompleteTo.getId());
    		task.execute(streetB);
    	}
    	
    	// Any error shown on either street field is cleared, whether or not the end was refilled.
    	autocompleteFrom.setError(null);
    	autocompleteTo.setError(null);
    }
    
    @Override
	protected void onResume() {
		super.onResume();		
		// Results that taskManager held while the activity was paused are delivered here, after
		// super.onResume.
		taskManager.resume();
		// Focus goes to the container, so no input field starts out focused.
		layout.requestFocus();
		
		//Hide the banner if the advertised package is already installed
		List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
		// Stays VISIBLE unless the package named by str_advertised_package is installed; INVISIBLE
		// keeps the banner's space in the layout.
		int visibility = View.VISIBLE;
		final String cafePkg = getString(R.string.str_advertised_package);
		for (PackageInfo p : packages) {
			if (cafePkg.equals(p.packageName)) {
				visibility = View.INVISIBLE;
				break;
			}
		}
		
		final View img_banner = findViewById(R.id.img_banner);
		final View txt_banner = findViewById(R.id.txt_banner);
		// Either banner view may be absent from a layout, so each is checked for null.
		if (img_banner != null) {
			img_banner.setVisibility(visibility);
		}
		if (txt_banner != null) {
			txt_banner.setVisibility(visibility);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		taskManager.pause();
	}

	@Override
    protected void onRestart() {
    	super.onRestart();
    	
    	// After a database update, all four adapters are removed and both ends are cleared,
    	// including their house fields, before the street list is reloaded for the current
    	// language.
    	if (database.hasUpdate()) {
    		
    		houseNumberFrom.setAdapter(null);
    		houseNumberTo.setAdapter(null);
    		autocompleteFrom.setAdapter(null);
    		autocompleteTo.setAdapter(null);
    		clearField(autocompleteFrom);
    		clearField(autocompleteTo);
    		
			StreetListLoadTask task = new StreetListLoadTask(taskManager, database);
			task.execute(language);
		}
	}

	@Override
    protected void onStart() {
    	super.onStart();
    	// Paired with activityStop in onStop for EasyTracker's per-activity tracking.
    	EasyTracker.getInstance().activityStart(this);
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	EasyTracker.getInstance().activityStop(this);
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Only the Street and House tags are saved here, because view tags are not part of a
		// view's own saved state. Each tag must be Parcelable or null for the cast to succeed.
		outState.putParcelable("streetA", (Parcelable )autocompleteFrom.getTag());
		outState.putParcelable("streetB", (Parcelable )autocompleteTo.getTag());
		outState.putParcelable("houseA", (Parcelable )houseNumberFrom.getTag());
		outState.putParcelable("houseB", (Parcelable )houseNumberTo.getTag());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		Street streetA = savedInstanceState.getParcelable("streetA");
		Street streetB = savedInstanceState.getParcelable("streetB");
		House houseA = savedInstanceState.getParcelable("houseA");
		House houseB = savedInstanceState.getParcelable("houseB");
		
		autocompleteFrom.setTag(streetA);
		autocompleteTo.setTag(streetB);
		houseNumberFrom.setTag(houseA);
		houseNumberTo.setTag(houseB);
		
		// House lists are not saved, so each restored street has its house list loaded again; a
		// null street leaves that end without a list.
		if (streetA != null) {
			autocompleteFrom.setError(null);
			final HouseListTask taskHouseListFrom = new HouseListTask(taskManager, database, autocompleteFrom.getId());
            taskHouseListFrom.execute(streetA);
		}
		if (streetB != null) {
			autocompleteTo.setError(null);
			final HouseListTask taskHouseListTo = new HouseListTask(taskManager, database, autocompleteTo.getId());
            taskHouseListTo.execute(streetB);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Widens each street drop-down to span from the street field's left edge to the right edge
		// of its house field. For example, a street field at left 0 and a house field at left 300
		// with width 120 give a width of 420. This runs on focus gain, when the views have been
		// measured.
		if (hasFocus) {
			int widthFrom = houseNumberFrom.getLeft() - autocompleteFrom.getLeft() + houseNumberFrom.getMeasuredWidth();
			int widthTo = houseNumberTo.getLeft() - autocompleteTo.getLeft() + houseNumberTo.getMeasuredWidth();
			autocompleteFrom.setDropDownWidth(widthFrom);
			autocompleteTo.setDropDownWidth(widthTo);
		}
	}

	//OPTIONS MENU
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return optionsMenu.onCreateOptionsMenu(this, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items that optionsMenu does not handle fall back to the default handling.
		return optionsMenu.onOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
	}
    
	@Override
	protected void onActivityResult(int request, int result, Intent intent) {	
		// Every activity result goes to optionsMenu, whatever its request code.
		optionsMenu.onActivityResult(this, request, result, intent);
	}

	//LISTENERS
	
	public void onHistoryClick(View src) {
		// Each click handler below records an EasyTracker event before it acts.
		EasyTracker.getTracker().sendEvent("history", "history_opened", "", 0L);
		startActivity(new Intent("net.lanmevel.lvivrouter.intent.action.HISTORY"));
	}

	public void onFeedbackClick(View src) {
		EasyTracker.getTracker().sendEvent("feedback", "feedback_opened", "", 0L);
		Intent i = new Intent("net.lanmevel.lvivrouter.intent.action.FEEDBACK");
		// The extra gives the feedback screen the class name of this activity.
		i.putExtra("act", getClass().getName());
		startActivity(i);
	}

	public void onDonationClick(View src) {
		EasyTracker.getTracker().sendEvent("donation", "donation_opened", "", 0L);
		startActivity(new Intent("net.lanmevel.lvivrouter.intent.action.DONATION"));
	}

	public void onListRoutesClick(View src) {
		EasyTracker.getTracker().sendEvent("search", "routes_list_open", "", 0L);
		startActivity(new Intent("net.lanmevel.lvivrouter.intent.action.ROUTES"));
	}
	
	public void onMapClick(View src) {
		EasyTracker.getTracker().sendEvent("search", "points_map_open", "", 0L);
		// The map needs mounted external storage; without it, only a toast is shown.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, R.string.msgSDCardRequired, Toast.LENGTH_LONG).show();
		} else {
			ArrayList<Parcelable> pts = new ArrayList<Parcelable>();
			// The list holds two null search points, so the map starts with no point set.
			pts.add(null);
			pts.add(null);
			Intent map = new Intent("net.lanmevel.lvivrouter.intent.action.SEARCH_MAP");
			map.putExtra("net.lanmevel.lvivrouter.intent.extra.searchPoints", pts);
			startActivity(map);
		}
	}
	
	public void onBannerClick(View src) {

    	EasyTracker.getTracker().sendEvent("advertisement", "banner_click", "advertiser", 0L);

    	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.urlBiletcafeBanner)));
    	// If no installed activity can handle the primary banner address, the alternate address
    	// string is used instead.
    	if (getPackageManager().queryIntentActivities(i, 0).isEmpty()) {
    		i.setData(Uri.parse(getString(R.string.urlBiletcafeBannerAlt)));
    	}
    	startActivity(i);
	}
	
    /**
     * Focus goes to the layout first, so any focus-loss handling of the fields runs on the values
     * before the swap. The swap covers street text and tag, and house text, tag, adapter and
     * focus listener; each house field keeps an item-click listener bound to itself. Street
     * adapters stay in place; both are built from the same street list in setupAdapters.
     */
    public void onSwapClick(View src) {
    	layout.requestFocus();
    	
    	Editable streetText = autocompleteFrom.getText();
    	Editable houseText = houseNumberFrom.getText();
    	Object streetTag = autocompleteFrom.getTag();
    	Object houseTag = houseNumberFrom.getTag();
    	HouseAdapter adapter = (HouseAdapter )houseNumberFrom.getAdapter();
    	OnFocusChangeListener focusListener = houseNumberFrom.getOnFocusChangeListener();
    	
    	autocompleteFrom.setText(autocompleteTo.getText());
    	houseNumberFrom.setText(houseNumberTo.getText());
    	autocompleteFrom.setTag(autocompleteTo.getTag());
    	houseNumberFrom.setTag(houseNumberTo.getTag());
    	houseNumberFrom.setAdapter((HouseAdapter )houseNumberTo.getAdapter());
    	houseNumberFrom.setOnItemClickListener(new SuggestionClickListener(this, houseNumberFrom));
    	houseNumberFrom.setOnFocusChangeListener(houseNumberTo.getOnFocusChangeListener());
    	
    	autocompleteTo.setText(streetText);
    	houseNumberTo.setText(houseText);
    	autocompleteTo.setTag(streetTag);
    	houseNumberTo.setTag(houseTag);
    	houseNumberTo.setAdapter(adapter);
    	houseNumberTo.setOnItemClickListener(new SuggestionClickListener(this, houseNumberTo));
    	houseNumberTo.setOnFocusChangeListener(focusListener);
    }
    
    public void onSearchClick(View src) {
        // A focused street or house field gets the validation and focus-loss handling it would get
        // on leaving focus, so its text and tag are settled before they are read below.
        final View focused = getCurrentFocus();
		if (isStreetField(focused) || isHouseField(focused)) {
            AutoCompleteTextView field = (AutoCompleteTextView )focused;
            field.performValidation();
            OnFocusChangeListener focusListener = field.getOnFocusChangeListener();
            if (focusListener != null) {
                focusListener.onFocusChange(field, false);
            }
        }
		
		final SearchQuery qFrom = buildSelection(autocompleteFrom); 
		final SearchQuery qTo = buildSelection(autocompleteTo);
		
		// The start must resolve. The destination may be left empty, and only a non-empty
		// destination that fails to resolve is an error; an empty one goes on to the search as
		// SearchQuery.EMPTY.
		if (qFrom == SearchQuery.EMPTY) {
			autocompleteFrom.setError(getString(R.string.errSelectAddress));
			autocompleteFrom.requestFocus();
		} else if (qTo == SearchQuery.EMPTY && autocompleteTo.length() > 0) {
			autocompleteTo.setError(getString(R.string.errSelectAddress));
			autocompleteTo.requestFocus();
			
		} else {
			// Sends four events: each end's street query, and each end's query with ", house"
			// appended when house text exists. The value is 1 when house text exists and 0
			// otherwise; for example, query X with house 12 sends "X, 12" with value 1.
			Tracker tracker = EasyTracker.getTracker();
			tracker.sendEvent("search", "from_street", qFrom.query, 0L);
			tracker.sendEvent("search", "from", 
					qFrom.query + (Strings.isNullOrEmpty(qFrom.houseText) ? "" : ", " + qFrom.houseText), 
					Strings.isNullOrEmpty(qFrom.houseText) ? 0L : 1L);
			tracker.sendEvent("search", "to_street", qTo.query, 0L);
			tracker.sendEvent("search", "to", 
					qTo.query + (Strings.isNullOrEmpty(qTo.houseText) ? "" : ", " + qTo.houseText), 
					Strings.isNullOrEmpty(qTo.houseText) ? 0L : 1L);
			
			Intent intent = new Intent("net.lanmevel.lvivrouter.intent.action.SEARCH");
			RouteIntentWriter.putRouteExtras(intent, qFrom, qTo);
			startActivity(intent);
		}
    }
    
    /**
     * Resolves one end into a SearchQuery from the street field's text and Street tag, together
     * with the house field's text, House tag and house list. It takes only a street field;
     * getHouseField throws for any other view.
     */
    private SearchQuery buildSelection(View view) {

    	final AutoCompleteTextView streetField = (AutoCompleteTextView )view;
    	final AutoCompleteTextView houseField = getHouseField(streetField);
    	
    	HouseAdapter adapter = (HouseAdapter )houseField.getAdapter();
    	if (adapter == null) {
    		//Wait for the running tasks, one of them may still deliver the house list
    		Collection<WeakActivityTask> tasks;
    		// Live, uncancelled tasks are collected. Cancelled tasks, and references whose task
    		// has been garbage-collected, are removed from runningTasks after the loop, so the set
    		// is not changed while it is being iterated.
    		if (!taskManager.runningTasks.isEmpty()) {
    			tasks = new HashSet<WeakActivityTask>(taskManager.runningTasks.size());
    			Collection<Reference<WeakActivityTask>> cancelledRefs = new HashSet<Reference<WeakActivityTask>>();
    			Collection<Reference<WeakActivityTask>> clearedRefs = new HashSet<Reference<WeakActivityTask>>();
    			for (Reference<WeakActivityTask> ref : taskManager.runningTasks) {
    				WeakActivityTask task = ref.get();
    				if (task != null) {
    					if (task.isCancelled()) {
    						cancelledRefs.add(ref);
    						continue;
    					}
    					tasks.add(task);
    					continue;
    				}
    				clearedRefs.add(ref);
    			}
    			for (Reference<WeakActivityTask> ref : cancelledRefs) {
    				taskManager.runningTasks.remove(ref);
    			}
    			for (Reference<WeakActivityTask> ref : clearedRefs) {
    				taskManager.runningTasks.remove(ref);
    			}
    		} else {
    			tasks = Collections.emptySet();
    		}
    		for (WeakActivityTask task : tasks) {
    			try {
    				// get blocks until that task has finished, whatever kind of task it is.
    				task.get();
    			} catch (InterruptedException e) {
    				// Restores the interrupt flag that was cleared when InterruptedException was
    				// caught.
    				Thread.currentThread().interrupt();
    				Log.e("ASYNC", "task.get() generated an exception", e);
    			} catch (Exception e) {
    				Log.e("ASYNC", "task.get() generated an exception", e);
    			}
    		}
    		adapter = (HouseAdapter )houseField.getAdapter();
    	}
    	
    	final House house = (House )houseField.getTag();
    	final Street street = (Street )streetField.getTag();
    	
    	// When there is still no adapter, the resolver gets an empty house list.
    	List<House> houses = (adapter == null) ? Collections.<House>emptyList() : adapter.getHouses();
		
    	SearchResolver resolver = new SearchResolver();
    	return resolver.resolve(streetField.getText(), street, houseField.getText(), house, houses);
    }
    
    /**
     * Stores the picked value as the field's tag. For a street field, a street that differs from
     * the previous tag clears the error, empties the house field and loads the new street's
     * houses; the same street keeps the house field. The value must not be null for a street
     * field.
     */
    final void onItemSelected(View item, Object value) {
    	
    	Object tag = item.getTag();
		item.setTag(value);
		
		if (isStreetField(item)) {
			if (!value.equals(tag)) {
				
				AutoCompleteTextView sourceStreet = (AutoCompleteTextView )item;
				sourceStreet.setError(null);
				
				resetField(item);
				Street street = (Street )value;
				HouseListTask taskHouseList = new HouseListTask(taskManager, database, item.getId());
				taskHouseList.execute(street);
			}
		}
	}
    
    /**
     * Unlike onItemSelected, a street change always resets the house field, even when the street
     * is the same, and a null newValue leaves that end with no house list.
     */
    final void onItemChanged(View item, Object newValue, Object oldValue) {

    	item.setTag(newValue);
    	
    	if (isStreetField(item)) {
    		resetField(item);
    		if (newValue != null) {
    			Street street = (Street )newValue;
    			HouseListTask taskHouseList = new HouseListTask(taskManager, database, item.getId());
    			taskHouseList.execute(street);
    		}
    	}
    }
    
    final void showDbUpdatedToast() {
    	Toast.makeText(this, R.string.txtDbUpdated, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Builds the start field's street adapter and a second adapter from it for the destination.
     * Each adapter is filtered by its field's current text so suggestions match text already
     * typed, and then click and focus listeners are installed on both street fields.
     */
    final void setupAdapters(Collection<Street> streets) {
		
		StreetAdapter adapterAutoA = new StreetAdapter(this, streets, preferences.getLanguage());
		// A separate adapter instance is used because each field filters its adapter by its own
		// text.
		StreetAdapter adapterAutoB = new StreetAdapter(adapterAutoA);
		adapterAutoA.getFilter().filter(autocompleteFrom.getText());
		adapterAutoB.getFilter().filter(autocompleteTo.getText());
		autocompleteFrom.setAdapter(adapterAutoA);
		autocompleteTo.setAdapter(adapterAutoB);
		
		autocompleteFrom.setOnItemClickListener(new SuggestionClickListener(this, autocompleteFrom));
		autocompleteTo.setOnItemClickListener(new SuggestionClickListener(this, autocompleteTo));
		autocompleteFrom.setOnFocusChangeListener(new SearchFocusListener(this));
		autocompleteTo.setOnFocusChangeListener(new SearchFocusListener(this));
    }
    
    /**
     * streetFieldId must be the id of one of the street fields, as passed to HouseListTask; any
     * other value throws. An empty list leaves the house field with no adapter.
     */
    final void setupHouseAdapter(Collection<House> data, int streetFieldId) {
    	
    	final AutoCompleteTextView field;
    	if (streetFieldId == autocompleteFrom.getId()) {
    		field = houseNumberFrom;	
    	} else if (streetFieldId == autocompleteTo.getId()) {
    		field = houseNumberTo;
    	} else {throw new IllegalStateException("Unexpected: " + streetFieldId);}
    	
    	if (data.isEmpty()) {
    		disableAdapter(field);
    		
    	} else {
    		HouseAdapter adapterHouse = new HouseAdapter(this, data);
    		// The list is filtered by the text already in the house field before it is attached.
    		adapterHouse.getFilter().filter(field.getText());
    		field.setAdapter(adapterHouse);
    		
    		field.setOnItemClickListener(new SuggestionClickListener(this, field));
    		field.setOnFocusChangeListener(new SearchFocusListener(this));
    	}
    }

    //AUXILIARY
    
    private boolean isStreetField(View source) {
    	// Identity check against the two street fields; any other view, including null, gives
    	// false.
    	return source == autocompleteFrom || source == autocompleteTo;
    }
    
    private boolean isHouseField(View source) {
    	return source == houseNumberFrom || source == houseNumberTo;
    }
    
    /**
     * Empties a street field's text and tag and then resets its house field; through getHouseField
     * it accepts only the two street fields.
     */
    final void clearField(View source) {
    	final TextView sourceStreet = (TextView )source;
    	sourceStreet.setText("");
    	sourceStreet.setTag(null);
    	resetField(sourceStreet);
    }
    
    /**
     * Removes the adapter from the house field paired with the given street field, then empties
     * its text and tag.
     */
    private void resetField(View source) {
    	
		//Get corresponding house field
    	AutoCompleteTextView field = getHouseField(source);
    	disableAdapter(field);
    	field.setText("");
    	field.setTag(null);
    }
    
    /**
     * Maps the start street field to the start house field and the destination street field to the
     * destination house field. Any other view throws IllegalArgumentException, and a null source
     * throws NullPointerException from toString.
     */
    private AutoCompleteTextView getHouseField(View source) {
    	final AutoCompleteTextView field;
    	if (source == autocompleteFrom) {
    		field = houseNumberFrom;
    	} else if (source == autocompleteTo) {
    		field = houseNumberTo;
    	} else {
    		throw new IllegalArgumentException(source.toString());
    	}
    	return field;
    }
    
    /**
     * Returns null when the field has no adapter; throws for any view other than the four input
     * fields.
     */
    final WordPrefixArrayAdapter getFieldAdapter(View source) {
    	if (!(isStreetField(source) || isHouseField(source))) {
			throw new IllegalArgumentException(source.toString());
		}
    	final AutoCompleteTextView field = (AutoCompleteTextView )source;
    	return (WordPrefixArrayAdapter )field.getAdapter();
    }
    
    /**
     * Accepts only the four input fields; any other view throws IllegalArgumentException.
     */
    private void disableAdapter(View source) {
    	if (isStreetField(source) || isHouseField(source)) {
    		final AutoCompleteTextView field = (AutoCompleteTextView )source;
    		field.setAdapter(null);
    	} else {
    		throw new IllegalArgumentException(source.toString());
    	}
    }
    
    /**
     * Turns each kbdRemap entry of the form a=b into a mapping from the char code of a to b, and
     * adds the upper-case pair too. For example, rule q=w maps q to w and Q to W. Entries shorter
     * than three chars or without = at index 1 are skipped, chars after index 2 are ignored, and a
     * later rule for the same key replaces an earlier one.
     */
    private SparseArray<CharSequence> buildKeyboardRemap() {
    	String[] rules = getResources().getStringArray(R.array.kbdRemap);
    	SparseArray<CharSequence> remap = new SparseArray<CharSequence>(rules.length);
    	for (int i = 0; i < rules.length; ++i) {
    		String rule = rules[i];
			if (rule.length() >= 3 && rule.charAt(1) == '=') {
    			char src = rule.charAt(0);
    			char dst = rule.charAt(2);
    			remap.put(src, Strings.singleCharSequence(dst));
    			remap.put(Character.toUpperCase(src), Strings.singleCharSequence(Character.toUpperCase(dst)));
    		}
    	}
    	return remap;
    }
}
