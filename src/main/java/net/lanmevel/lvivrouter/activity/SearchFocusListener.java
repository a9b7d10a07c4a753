/*
 * When a search field loses focus, trims surrounding whitespace from its text and looks the
 * trimmed text up in the field's suggestion adapter. If the found item differs from the one stored
 * in the view's tag, the activity is told of the change and given both the new and the old item.
 */
package net.lanmevel.lvivrouter.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;

import net.lanmevel.components.WordPrefixArrayAdapter;

final class SearchFocusListener implements View.OnFocusChangeListener {

    final SearchActivity activity;

    SearchFocusListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            final AutoCompleteTextView field = (AutoCompleteTextView) view;
            final String typedValue = field.getText().toString();
            final String trimmedValue = typedValue.trim();
            // Rewrites the field only when trimming removed characters, which avoids a setText
            // call and the text watchers it would fire.
            if (trimmedValue.length() < typedValue.length()) {
                field.setText(trimmedValue);
            }
            final WordPrefixArrayAdapter adapter = activity.getFieldAdapter(view);
            if (adapter != null) {
                final Object newItem = adapter.findItem(trimmedValue);
                final Object oldItem = view.getTag();
                // Counts as a change unless both items are the same object or equal. For example,
                // null to null is no change, while a non-null old item and a null new item is a
                // change.
                if (newItem != oldItem && (newItem == null || !newItem.equals(oldItem))) {
                    activity.onItemChanged(view, newItem, oldItem);
                }
            }
        }
    }
}
