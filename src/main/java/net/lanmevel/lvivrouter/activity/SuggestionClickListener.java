/*
 * Forwards a tapped suggestion to SearchActivity.onItemSelected together with the stored anchor
 * view.
 */
package net.lanmevel.lvivrouter.activity;

import android.view.View;
import android.widget.AdapterView;

final class SuggestionClickListener implements AdapterView.OnItemClickListener {

    /**
     * This view is reported to the activity in place of the clicked row's view.
     */
    private final View anchor;
    final SearchActivity activity;

    public SuggestionClickListener(SearchActivity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (parent != null) {
            activity.onItemSelected(anchor, parent.getItemAtPosition(position));
        }
    }
}
