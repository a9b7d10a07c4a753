/*
 * Lists past route searches and lets the user rerun, edit or clear them. LoadStreetsTask fetches
 * street data for the current language. setStreetNames stores the resulting map and starts
 * LoadHistoryTask, and showHistory swaps the stored street ids for names before binding the list.
 * onRestart runs the street load again, reading the language afresh. Selecting or editing an entry
 * runs LoadAddressesTask with the street map and a target action, SEARCH or MAIN; a clear request
 * from the menu runs ClearHistoryTask.
 */
package net.lanmevel.lvivrouter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.Tracker;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.lanmevel.lvivrouter.activity.results.HistoryAdapter;
import net.lanmevel.lvivrouter.app.AppSettings;
import net.lanmevel.lvivrouter.app.LanguageSettings;
import net.lanmevel.lvivrouter.data.Street;
import net.lanmevel.lvivrouter.sql.DatabaseProvider;
import net.lanmevel.lvivrouter.c.HistoryEntry;
import net.lanmevel.lvivrouter.c.a.HistoryDatabase;
import net.lanmevel.function.Strings;

import ua.lviv.router.R;

public class HistoryActivity extends BaseActivity
    implements HistoryClearListener {
    
    /**
     * Volatile, so a map written by setStreetNames is visible to any thread that reads it;
     * showHistory and both LoadAddressesTask calls read it, so it must be set first.
     */
    volatile Map streetNames; // street ids to streets
    private ListView historyList;
	/**
	 * Two provider handles: historyDb holds the saved searches and streetDb holds the street data.
	 */
	private DatabaseProvider historyDb;
	private DatabaseProvider streetDb;
	private LanguageSettings appCore;
	private HistoryMenuCallbacks menuHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		historyList = (ListView) findView(R.id.lstHistory);
		historyDb = HistoryDatabase.getInstance(this);
		streetDb = net.lanmevel.lvivrouter.data.database.DatabaseProvider.getInstance(this);
		appCore = AppSettings.getInstance(this).settings;
		// The helper gets this activity as the HistoryClearListener, so a clear chosen from the
		// menu comes back through onClearRequested.
		menuHelper = new HistoryMenuCallbacks(appCore, this);
		// load street list
		new LoadStreetsTask(this, streetDb, appCore.getLanguage())
            .execute();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads streets, and through setStreetNames the history, each time the activity comes
		// back from being stopped.
		new LoadStreetsTask(this, streetDb, appCore.getLanguage())
            .execute();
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
    public boolean onCreateOptionsMenu(final Menu menu) {
        return menuHelper.onCreateOptionsMenu(this, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Falls back to the superclass only when the helper does not handle the item.
        return menuHelper.onOptionsItemSelected(this, item)
            || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent response) {
        // Results go only to the menu helper; super.onActivityResult is not called.
        menuHelper.onActivityResult(this, requestCode, resultCode, response);
    }

    @Override
    public final void onClearRequested() {
        new ClearHistoryTask(this, historyDb).execute();
    }
    
    /**
     * Brings the main screen forward with CLEAR_TOP and SINGLE_TOP, so an existing main instance
     * is reused and the activities above it are removed; finish() also closes this screen when no
     * such instance exists.
     */
    final void returnToMain() {
        Toast.makeText(this, R.string.msgHistoryCleared, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent("net.lanmevel.lvivrouter.intent.action.MAIN");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The map is stored before LoadHistoryTask starts, so the street names are in place before any
     * history entry needs them.
     */
    final void setStreetNames(final Map s) {
        this.streetNames = s;
        new LoadHistoryTask(this, historyDb).execute();
    }
    
    final void showHistory(final List historyEntries) {
        int historySize = historyEntries.size();
        List displayEntries = new ArrayList(historySize);
        for (final Iterator it = historyEntries.iterator(); it.hasNext(); ) {
            final HistoryEntry entry = (HistoryEntry) it.next();
            final String idA = entry.streetA;
            final String idB = entry.streetB;
            // A null id stays a null name; a non-null id must have an entry in streetNames,
            // because the Street found there is dereferenced directly.
            final String nameA = (idA == null)? null : ((Street)streetNames.get(idA)).getName();
            final String nameB = (idB == null)? null : ((Street)streetNames.get(idB)).getName();
            // The display copies keep the house fields but use names instead of ids; the loaded
            // entries are left unchanged.
            HistoryEntry display = new HistoryEntry(nameA, entry.houseA, nameB, entry.houseB);
            displayEntries.add(display);
        }
        historyList.setAdapter(new HistoryAdapter(this, displayEntries));
        historyList.setOnItemClickListener(new HistoryItemClickListener(this));
    }
    
    public final void searchFromHistory(HistoryEntry entry) {
        EasyTracker.getTracker().sendEvent("history", "history_item_click", "", Long.valueOf(0));
        // Rerunning uses the SEARCH action, while onEditClick below uses MAIN, so the same loader
        // either starts a search or reopens the search form.
        new LoadAddressesTask(this, streetDb, streetNames,
            "net.lanmevel.lvivrouter.intent.action.SEARCH").execute(new HistoryEntry[] { entry });
    }
    
    public void onEditClick(View sender) {
        EasyTracker.getTracker().sendEvent("history", "history_item_edit", "", Long.valueOf(0));
    	// Relies on the clicked view's tag holding the row's HistoryEntry.
    	HistoryEntry entry = (HistoryEntry) sender.getTag();
    	new LoadAddressesTask(this, streetDb, streetNames, 
    			"net.lanmevel.lvivrouter.intent.action.MAIN").execute(entry);
    }

    /**
     * Sends four events: each end's street query alone, then street plus house text with value 1
     * when a house is given and 0 otherwise, e.g. query Main with house 5 logs "Main, 5" with
     * value 1.
     */
    final void launchRoute(String intentType, SearchQuery from, SearchQuery to) {
        Tracker tracker = EasyTracker.getTracker();
        tracker.sendEvent("search", "from_street",
                from.query, Long.valueOf(0));
        tracker.sendEvent("search", "from", from.query +
                (Strings.isNullOrEmpty(from.houseText) ? "" : (", " + from.houseText)),
                Long.valueOf(Strings.isNullOrEmpty(from.houseText) ? 0 : 1));
        tracker.sendEvent("search", "to_street",
                to.query, Long.valueOf(0));
        tracker.sendEvent("search", "to", to.query +
                (Strings.isNullOrEmpty(to.houseText) ? "" : (", " + to.houseText)),
                Long.valueOf(Strings.isNullOrEmpty(to.houseText) ? 0 : 1));
        Intent result = new Intent(intentType);
        RouteIntentWriter.putRouteExtras(result, from, to);
        // With SINGLE_TOP, an existing instance of the target on top of the stack receives the
        // route extras as a new intent instead of being recreated.
        result.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(result);
    }
}
