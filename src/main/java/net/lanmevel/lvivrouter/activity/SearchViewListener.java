/*
 * Clears a search field when the drawable inside it is tapped, by passing the view to
 * SearchActivity.clearField.
 */
package net.lanmevel.lvivrouter.activity;

import android.widget.TextView;

import net.lanmevel.components.OnDrawableClickListener;

final class SearchViewListener implements OnDrawableClickListener {

    final SearchActivity activity;

    SearchViewListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawableClick(TextView view) {
        activity.clearField(view);
    }
}
