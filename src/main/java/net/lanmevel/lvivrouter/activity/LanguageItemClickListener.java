/*
 * Forwards a tap in the language list to LanguageActivity.selectLanguage as the row's position,
 * not its id.
 */
package net.lanmevel.lvivrouter.activity;

import android.view.View;
import android.widget.AdapterView;

final class LanguageItemClickListener implements AdapterView.OnItemClickListener {
    final LanguageActivity activity;

    LanguageItemClickListener(LanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        activity.selectLanguage(i);
    }
}
