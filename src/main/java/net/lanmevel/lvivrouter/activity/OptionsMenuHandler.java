/*
 * Inflates the main options menu and opens the language screen when its item is chosen. Each
 * launch gets a fresh request code, which is mapped to the handler that will process the reply.
 * onActivityResult looks that code up, drops it from the map and passes the result to the handler.
 */
package net.lanmevel.lvivrouter.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;

import java.util.concurrent.atomic.AtomicInteger;

import net.lanmevel.lvivrouter.app.LanguageSettings;
import ua.lviv.router.R;

class OptionsMenuHandler implements Marker {

    /**
     * Static, so codes are distinct across all instances. incrementAndGet makes the first code 1.
     */
    private static final AtomicInteger requestCodes = new AtomicInteger();

    /**
     * Maps each issued request code to its ActivityResultHandler.
     */
    private final SparseArray pendingResults;
    private final ActivityResultHandler languageHandler;

    public OptionsMenuHandler(final LanguageSettings app) {
        this.pendingResults = new SparseArray();
        this.languageHandler = new LanguageResultHandler(app);
    }

    public boolean onCreateOptionsMenu(Activity activity, Menu menu) {
        activity.getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public boolean onOptionsItemSelected(Activity activity, MenuItem item) {
        // Stays false for any item other than the language item.
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.miChangeLanguage: {
                final Intent intent = new Intent("net.lanmevel.lvivrouter.intent.action.LANGUAGE");
                final int requestCode = requestCodes.incrementAndGet();
                pendingResults.put(requestCode, languageHandler);
                activity.startActivityForResult(intent, requestCode);
                result = true;
                break;
            }
        }
        return result;
    }

    public final void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        final ActivityResultHandler handler = (ActivityResultHandler) pendingResults.get(requestCode);
        // The entry is removed before the handler runs, so each request code is handled at most
        // once.
        pendingResults.remove(requestCode);
        handler.onActivityResult(activity, resultCode, data);
    }
}
