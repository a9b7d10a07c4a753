/*
 * Supplies the history screen's options menu and routes the clear-history item to a
 * HistoryClearListener. Any other item falls back to OptionsMenuHandler, which also receives the
 * language settings.
 */
package net.lanmevel.lvivrouter.activity;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import net.lanmevel.lvivrouter.app.LanguageSettings;

import ua.lviv.router.R;

final class HistoryMenuCallbacks extends OptionsMenuHandler {
    private final HistoryClearListener listener;

    public HistoryMenuCallbacks(LanguageSettings languageSettings, HistoryClearListener listener) {
        super(languageSettings);
        this.listener = listener;
    }

    @Override
    public boolean onCreateOptionsMenu(Activity activity, Menu menu) {
        activity.getMenuInflater().inflate(R.menu.menu_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(Activity activity, MenuItem item) {
        // Only miClearHistory is handled here; returning true marks it consumed, so the superclass
        // never sees it.
        switch (item.getItemId()) {
            case R.id.miClearHistory:
                listener.onClearRequested();
                return true;
        }
        return super.onOptionsItemSelected(activity, item);
    }
}
